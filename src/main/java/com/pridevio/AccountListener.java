package com.pridevio;

/**
 * Receives account results with a state code (0 login/register/real name, 100 re-login,
 * 218 code login, 220 password change, 202, 222/211 code sent, 210 reset, 700 server refusal).
 */
public interface AccountListener {
    void onResult(int code, Object data);
}
