/*
 * Checks the game server's wire format without a connection. Frames are gzip-compressed UTF-8 text
 * that decode back to the same string, and a message is an op, the separator @@@ and a JSON
 * payload. Parsing reads op, msgid and status from a reply and refuses a reply without op.
 */
package com.mw.rouletteroyale.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mw.rouletteroyale.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.ByteBuffer;

@RunWith(AppTestRunner.class)
public class RemoteGameServerTest {

    @Test
    public void framesAreGzippedUtf8AndBadDataDecodesToNull() {
        // The ë checks that encoding and decoding keep non-ASCII characters.
        String message = "JOIN@@@{\"channel\":\"L1\",\"name\":\"Zoë\"}";
        assertEquals(message, RemoteGameServer.decodeString(RemoteGameServer.encodeString(message)));
        // Bytes that are not gzip decode to null instead of throwing.
        assertNull(RemoteGameServer.decodeString(ByteBuffer.wrap("not gzip".getBytes())));
    }

    @Test
    public void repliesParseByTheirOpWithMsgidAndStatus() throws Exception {
        ServerMessage reply = ServerMessage.parseMessage("{\"op\":\"OP_GAME_STATE\",\"status\":0,\"msgid\":\"7\",\"channel\":\"L1\"}");
        assertEquals(RemoteGameServer.OPCODE_GAMESTATE, reply.getOpCode());
        assertEquals("7", reply.getMsgid());
        assertEquals("L1", reply.getPayload().getString("channel"));
        // A reply without msgid gives an empty msgid.
        assertEquals("", ServerMessage.parseMessage("{\"op\":\"JOINED\"}").getMsgid());
        try {
            ServerMessage.parseMessage("{\"status\":1}");
            fail("a reply without op is refused");
        } catch (ServerMessageException expected) {
        }
        ServerMessage sent = new ServerMessage();
        sent.setOpCode("JOIN");
        sent.setPayload(new JSONObject().put("channel", "L1"));
        // The payload is written after the separator as JSON indented by four spaces.
        assertEquals("JOIN@@@{\n    \"channel\": \"L1\"\n}", ServerMessage.buildMessage(sent));
    }
}
