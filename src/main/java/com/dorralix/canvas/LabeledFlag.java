/*
 * Pairs a name with an on/off flag; both are set once in the constructor and are then only read
 * through getters.
 */
package com.dorralix.canvas;

//a data holder class
class LabeledFlag {

    private String name;
    private boolean enabled;

    public LabeledFlag(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
    }

    public String getName() {
            return this.name;
    }

    public boolean isEnabled() {
            return this.enabled;
    }
}
