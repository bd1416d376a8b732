/*
 * Gives the request address of an interface method; runtime retention lets DataCenter read it when
 * the method is called.
 */
package com.lt.econimics.datacenter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求地址
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Url {
    String url();
}
