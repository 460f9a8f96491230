/*
 * The outcome of a forum call. success defaults to false, and data is filled only where a caller
 * sets it.
 */
package com.wellaren.remote.service;

public final class ServiceResult<T> {
	public boolean success;
	public T data;
	public String message;
}
