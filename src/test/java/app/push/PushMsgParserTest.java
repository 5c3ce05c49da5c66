package app.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMsgParserTest {

    @Test
    public void unparsableTextGivesAMessageWithNothingInIt() {
        // Truncated JSON: the parser still returns a message, with id, content and route all null,
        // instead of throwing.
        PushMessage message = PushMsgParser.INSTANCE.parseMsg("{\"APPID\": \"7\", \"APPMSG\": ");

        assertNotNull(message);
        assertNull(message.getId());
        assertNull(message.getContent());
        assertNull(message.getRoute());
    }
}
