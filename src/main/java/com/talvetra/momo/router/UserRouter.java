package com.talvetra.momo.router;

/**
 * The signed-in user for modules that reach it through the assembler.
 */
public interface UserRouter {
    UserInfo getCurrentUser();
}
