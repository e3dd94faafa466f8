/*
 * An empty interface that declares no methods for its implementers.
 */
package com.brarato.service.view.usercenter;

public interface LoginView {
}
