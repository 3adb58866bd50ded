package com.mideria.app.services.domain;

/**
 * Shared error handler bean; ErrorHandler_ keeps the one instance.
 */
public class ErrorHandler {
}
