/*
 * A callback that receives the response body on success or a message on failure.
 */
package com.zenlador.http;

public interface Results {
	void Successful(String s);
	
	void Error(String s);

}
