/*
 * Inherits ListDeserializer's behavior unchanged and declares nothing of its own.
 */
package com.selvovia.kaa.data.adapters;

public class LikesDeserializer extends ListDeserializer {
}
