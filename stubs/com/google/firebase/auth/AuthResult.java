package com.google.firebase.auth;

/**
 * Stand-in for Firebase's AuthResult: what a sign-in task completes with.
 */
public interface AuthResult {
}
