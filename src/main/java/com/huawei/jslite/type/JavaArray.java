/*
 * Keeps JavaScript values as a Java List, converting each one through TypeAdapter.jsToJava on
 * every add or set, so nested JavaScript arrays and objects are stored as JavaArray or JavaJson.
 * COERCION builds a JavaArray from a JavaScript array by copying it index by index. Reads go
 * straight to the backing list.
 */
package com.huawei.jslite.type;

import com.koushikdutta.quack.JavaScriptObject;
import com.koushikdutta.quack.QuackCoercion;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class JavaArray extends AbstractList {

    public static QuackCoercion<JavaArray, Object> COERCION = new QuackCoercion<JavaArray, Object>() {

        private JavaArray toArray(JavaScriptObject value) {
            JavaArray array = new JavaArray();
            // The length comes back as a Number and is truncated to int. A length of 3 copies
            // indices 0, 1 and 2.
            final int size = ((Number) value.get("length")).intValue();
            for (int i = 0; i < size; i++) {
                // add converts each element, so nested arrays are coerced recursively.
                array.add(value.get(i));
            }
            return array;
        }

        @Override
        public JavaArray coerce(Class cls, Object value) {
            if (value instanceof JavaScriptObject) {
                JavaScriptObject javaScriptObject = (JavaScriptObject) value;
                if (javaScriptObject.isArray()) {
                    return toArray(javaScriptObject);
                }
            }
            // Non-arrays, including plain JavaScript objects, coerce to null.
            return null;
        }
    };

    /**
     * Each write path converts before storing.
     */
    private List<Object> mList = new ArrayList<>();

    @Override
    public void add(int index, Object element) {
        mList.add(index, TypeAdapter.jsToJava(element));
    }

    @Override
    public boolean add(Object object) {
        return mList.add(TypeAdapter.jsToJava(object));
    }

    @Override
    public Object get(int index) {
        return mList.get(index);
    }

    @Override
    public Object set(int index, Object object) {
        return mList.set(index, TypeAdapter.jsToJava(object));
    }

    @Override
    public int size() {
        return mList.size();
    }

}
