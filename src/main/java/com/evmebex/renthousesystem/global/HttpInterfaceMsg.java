/*
 * Callback for an HTTP request: one method handles a parsed JSON success, the other an error.
 */
package com.evmebex.renthousesystem.global;

import org.json.JSONObject;

public interface HttpInterfaceMsg {
    public void success(JSONObject response);

    public void error(String error, String requestWeb);
}
