/*
 * An empty class; SerializeExclusionStrategy leaves fields of this type out of serialized JSON.
 */
package com.selvovia.kaa.data.base;

public class SerializedData {
}
