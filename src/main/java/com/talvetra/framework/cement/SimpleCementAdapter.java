package com.talvetra.framework.cement;

/**
 * A CementAdapter that shows its models as they are given.
 */
public class SimpleCementAdapter extends CementAdapter {
}
