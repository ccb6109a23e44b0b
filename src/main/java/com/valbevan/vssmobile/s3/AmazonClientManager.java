/*
 * Empty class with no members or behaviour of its own.
 */
package com.valbevan.vssmobile.s3;

public class AmazonClientManager {
}
