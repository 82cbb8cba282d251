package com.talvetra.momo.service.bean;

/**
 * A user shown on a profile page's avatar grid.
 */
public class ProfileUser {
}
