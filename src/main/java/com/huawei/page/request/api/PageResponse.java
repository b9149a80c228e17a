package com.huawei.page.request.api;

/**
 * Reply to a PageRequest; its JSON is the page bundle ("router" and "pages").
 */
public interface PageResponse extends Response {
}
