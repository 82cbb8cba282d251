package com.talvetra.tracker.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A tracked event of another kind: the page, the action, its type and status, and the requirement's id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Event {
    String page();

    String action();

    String type() default "";

    String status() default "";

    String requireId();
}
