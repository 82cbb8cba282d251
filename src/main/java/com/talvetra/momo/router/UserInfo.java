package com.talvetra.momo.router;

/**
 * What other modules read of a user through UserRouter.
 */
public interface UserInfo {
    int getFortuneLevel();
}
