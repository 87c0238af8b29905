/*
 * Receives notice when the update flow ends without an install, so the app can go on.
 */
package com.cyberix.hall;

public interface UpdateCallback {

    void onNoUpdate();
}
