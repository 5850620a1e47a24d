/*
 * Prints that a command failed plus the response's error text, then returns -1.
 */
package io.fenradex.client.utils;

import io.fenradex.client.models.responses.ApiResponse;

public class ErrorUtils {

    public static int onApiError(String cmdId, ApiResponse response) {
        System.out.println(cmdId + " failed");
        System.out.println(response.printError());
        return -1;
    }
}
