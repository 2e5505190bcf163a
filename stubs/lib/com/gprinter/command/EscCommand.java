// Stand-in for the Gprinter SDK's ESC command class (not on a registry): only its ENABLE switch,
// which the label commands take.
package com.gprinter.command;

public class EscCommand {
    public enum ENABLE {
        OFF(0),
        ON(1);

        private final int value;

        ENABLE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
