/*
 * Single-method callback that receives the service parameters and the result, and answers with a
 * boolean.
 */
package com.zalrivo.aframework.yoni.interceptor;

import com.zalrivo.aframework.yoni.bean.ServiceParams;
import com.zalrivo.aframework.yoni.bean.ServiceResult;

public interface Interceptor {
    boolean intercept(ServiceParams params, ServiceResult result);
}
