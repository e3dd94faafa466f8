package com.brarato.form.helper;

import java.util.Map;

/**
 * A compound form value (the value of a PushElement) that knows how to turn itself into request
 * parameters.
 */
public interface FormValue {
    /**
     * @return request parameters, keyed by parameter name
     */
    Map<String, Object> toServer();
}
