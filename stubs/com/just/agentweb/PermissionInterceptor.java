// Stand-in for AgentWeb (not served by Maven Central): only the members this app calls.
package com.just.agentweb;

/**
 * Asked before a page gets a device permission (location, camera, microphone). Returning true
 * refuses the page the permission.
 */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
