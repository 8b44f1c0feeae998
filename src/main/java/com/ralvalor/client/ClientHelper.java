/*
 * Declares an empty final class with no members.
 */
package com.ralvalor.client;

public final class ClientHelper {
}
