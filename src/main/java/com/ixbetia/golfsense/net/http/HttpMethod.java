/*
 * Chooses how HttpClient.request sends its parameters: Post as a multipart body, Get as a query
 * string.
 */
package com.ixbetia.golfsense.net.http;

public enum HttpMethod {

	Post,  Get
}
