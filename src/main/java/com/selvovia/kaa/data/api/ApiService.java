/*
 * An empty interface that declares no methods, constants or nested types.
 */
package com.selvovia.kaa.data.api;

public interface ApiService {
}
