// Stand-in for the push library's listener (com.zg118.service): one pushed message, the sender's
// id and its text.
package com.zg118.service;

public interface MessageListener {
    void onMessage(String macId, String message);
}
