package com.talvetra.tracker.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A tracked exposure event: the page, the action and the tracking requirement's id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Exposure {
    String page();

    String action();

    String requireId();
}
