package com.huawei.jslite.type;

/**
 * The JavaScript-to-Java conversion a script context is given. This module only passes it on
 * (see ScriptContextWrapper); the script service that runs card scripts uses it.
 */
public interface CoerceJavaScriptToJava {
}
