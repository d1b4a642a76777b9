/*
 * Holds one shared, stateless Marker; the byte constructor argument is ignored.
 */
package com.valbefen.retrocam.capture;

public final class MarkerHolder {

    public static final Marker marker = new Marker((byte) 0);

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte marker) {
            this();
        }
    }
}
