/*
 * Holds the read and connection timeouts, both set to 30,000.
 */
package com.tellato.gallery_library;

public interface Const {
    Long READ_TIMEOUT = 30_000L;
    Long CONNECTION_TIMEOUT = 30_000L;
}
