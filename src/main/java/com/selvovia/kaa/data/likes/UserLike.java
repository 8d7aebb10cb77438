/*
 * An empty class with no fields, so JSON objects read into it carry no data.
 */
package com.selvovia.kaa.data.likes;

public class UserLike {
}
