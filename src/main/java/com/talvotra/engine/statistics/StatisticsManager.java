/*
 * Loads a statistics properties file on update and, when enabled, fills in the server URL, a
 * hex-encoded game name, the channel, the platform and a device id kept in record storage. sendTag
 * then builds a tag name and hands it with these fields to a TagSendTask on a new thread. update
 * must therefore have run with ENABLE set to true before any tag is sent. dispose clears the
 * string fields.
 */
package com.talvotra.engine.statistics;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.platform.entry.Application;
import com.talvotra.platform.entry.PlatformType;
import com.talvotra.platform.render.Assets;
import com.talvotra.platform.render.RecordStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.UUID;

/**
 * 加载统计配置文件,并由sendTag以异步线程发出统计.
 */
public class StatisticsManager extends AiBehavior
{
    String url;
    String uuid;
    String game;
    String channel;
    String platform;
    private boolean enabled;

    /**
     * Encodes the string as UTF-16 big-endian without a byte order mark and writes each byte as
     * two upper-case hex digits, so each char becomes four digits; for example "A" gives bytes
     * 0x00 0x41 and the result "0041".
     */
    private static String toHex(String str)
    {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuffer sb = new StringBuffer("");
        byte[] bs = null;
        try
        {
            bs = str.getBytes("UnicodeBigUnmarked");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        for(int i = 0; i < bs.length; i++)
        {
            sb.append(chars[(bs[i] & 0xF0) >> 4]);
            sb.append(chars[(bs[i] & 0x0F)]);
        }
        return sb.toString();
    }

    @Override
    public final void update()
    {
        try
        {
            String existId = null;
            InputStream is = Assets.openStream("configs/", "statistics.config.xml");
            Properties properties = new Properties();
            properties.load(is);
            is.close();
            // Statistics are on only when ENABLE equals "true" ignoring case; otherwise no other
            // field is set here.
            this.enabled = properties.getProperty("ENABLE").equalsIgnoreCase("true");
            if(this.enabled)
            {
                this.url = properties.getProperty("URL");
                // Properties.load decodes the file as ISO-8859-1, so re-encoding with that charset
                // recovers the raw bytes, which are then read as UTF-8; the result is hex-encoded,
                // lower-cased and prefixed with "game_".
                this.game = "game_" + StatisticsManager.toHex(new String(properties.getProperty("GAME")
                        .getBytes("ISO-8859-1"), "utf8")).toLowerCase();
                this.channel = new String(properties.getProperty("CHANNEL").getBytes("ISO-8859-1"), "utf8");
                EngineFacade.getInstance().getApplication();
                PlatformType type = Application.getPlatform();
                if(type == PlatformType.Android)
                {
                    this.platform = "android";
                }
                else if(type == PlatformType.PC)
                {
                    this.platform = "pc";
                }
                else if(type == PlatformType.iOS)
                {
                    this.platform = "ios";
                }
                else
                {
                    this.platform = "unknown";
                }
                //读取已保存的uuid,没有则生成并保存
                if(RecordStorage.forExtension("uuid") != null)
                {
                    if(RecordStorage.count() >= 0)
                    {
                        byte[] rs = RecordStorage.read(0);
                        RecordStorage.init();
                        if(rs != null)
                        {
                            ByteArrayInputStream bais = new ByteArrayInputStream(rs);
                            DataInputStream dis = new DataInputStream(bais);
                            existId = dis.readUTF();
                            dis.close();
                            bais.close();
                        }
                    }
                }
                this.uuid = existId;
                // With no saved id, a random UUID is made and written to record 0 in the same UTF
                // form, so later runs read it back and keep the same id.
                if(this.uuid == null)
                {
                    this.uuid = UUID.randomUUID().toString();
                    String id = this.uuid;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeUTF(id);
                    byte[] rs = baos.toByteArray();
                    RecordStorage.forExtension("uuid");
                    RecordStorage.write(0, rs, rs.length);
                    RecordStorage.init();
                    dos.close();
                    baos.close();
                }
            }
            properties.clear();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onEvent(Object event)
    {

    }

    public final void sendTag(String target, String value)
    {
        if(this.enabled)
        {
            String tag = null;
            // The targets "fee" and "start" are sent literally; any other target is hex-encoded,
            // so "A" becomes "tag_0041".
            if(target.equals("fee") || target.equals("start"))
            {
                tag = "tag_" + target;
            }
            else
            {
                tag = "tag_" + StatisticsManager.toHex(target);
            }
            // Each call starts its own thread, so the caller is not blocked by the send and sends
            // may finish in any order.
            Thread thread = new Thread(new TagSendTask(this, tag, value));
            thread.start();
        }
    }

    @Override
    public final void dispose()
    {
        this.url = null;
        this.uuid = null;
        this.channel = null;
        this.game = null;
        this.platform = null;
    }
}
