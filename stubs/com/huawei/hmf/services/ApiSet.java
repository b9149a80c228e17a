// Stand-in for hmf's ApiSet (outside library, not served): the APIs a module exposes.
package com.huawei.hmf.services;

public class ApiSet {
}
