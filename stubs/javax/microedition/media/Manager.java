/*
 * Stand-in for the phone's AMR playback, which MicroEmulator's own Manager lacks (it plays only
 * wav, mp3 and midi). stubs/ is compiled as a test source, so this class comes before
 * MicroEmulator's on the run and test classpath and never enters the MIDlet jar. Its player reads
 * the clip, times it by its 20 ms frames and moves through the MIDP player states, but makes no
 * sound.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

public final class Manager
{
    /**
     * Only "audio/amr" is played; any other type is refused.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
    {
        if (!"audio/amr".equals(type))
        {
            throw new MediaException("Unsupported content type: " + type);
        }
        return new AmrPlayer(stream);
    }

    private static final class AmrPlayer implements Player, VolumeControl
    {
        private static final String HEADER = "#!AMR\n";

        // Bytes of one AMR-NB frame, with its header byte, for each frame type 0 to 15
        private static final int[] FRAME_BYTES = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1 };

        private final long duration;

        private final InputStream stream;

        private final Vector listeners = new Vector();

        private int state = UNREALIZED;

        private int level;

        private boolean muted;

        private Timer timer;

        AmrPlayer(InputStream stream) throws IOException, MediaException
        {
            this.stream = stream;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int readByte;
            while ((readByte = stream.read()) != -1)
            {
                out.write(readByte);
            }
            byte[] clip = out.toByteArray();
            if (!new String(clip, 0, Math.min(clip.length, HEADER.length()), "ISO-8859-1").equals(HEADER))
            {
                throw new MediaException("Not an AMR clip");
            }
            // The clip lasts 20 ms a frame, in microseconds as Player counts time
            int frames = 0;
            for (int pos = HEADER.length(); pos < clip.length; pos += FRAME_BYTES[(clip[pos] >> 3) & 15])
            {
                frames++;
            }
            this.duration = frames * 20000L;
        }

        public synchronized void realize()
        {
            checkOpen();
            if (this.state == UNREALIZED)
            {
                this.state = REALIZED;
            }
        }

        public synchronized void prefetch()
        {
            realize();
            if (this.state == REALIZED)
            {
                this.state = PREFETCHED;
            }
        }

        public synchronized void start()
        {
            prefetch();
            if (this.state != PREFETCHED)
            {
                return;
            }
            this.state = STARTED;
            this.timer = new Timer(true);
            this.timer.schedule(new TimerTask()
            {
                public void run()
                {
                    endOfMedia();
                }
            }, this.duration / 1000);
        }

        public synchronized void stop()
        {
            checkOpen();
            if (this.state == STARTED)
            {
                this.timer.cancel();
                this.state = PREFETCHED;
            }
        }

        public synchronized void deallocate()
        {
            stop();
            if (this.state == PREFETCHED)
            {
                this.state = REALIZED;
            }
        }

        public synchronized void close()
        {
            if (this.timer != null)
            {
                this.timer.cancel();
            }
            this.state = CLOSED;
            // Closing the player releases its stream too
            try
            {
                this.stream.close();
            }
            catch (IOException e)
            {
                // The clip was already read whole
            }
        }

        /**
         * The clip has run: the player stops at its end, then the listeners are told outside the
         * lock, so that they may walk the player down.
         */
        private void endOfMedia()
        {
            synchronized (this)
            {
                if (this.state != STARTED)
                {
                    return;
                }
                this.timer.cancel();
                this.state = PREFETCHED;
            }
            for (int i = 0; i < this.listeners.size(); i++)
            {
                ((PlayerListener) this.listeners.elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA, new Long(this.duration));
            }
        }

        private void checkOpen()
        {
            if (this.state == CLOSED)
            {
                throw new IllegalStateException("Player is closed");
            }
        }

        public long setMediaTime(long now) throws MediaException
        {
            throw new MediaException("Seeking is not supported");
        }

        public long getMediaTime()
        {
            return TIME_UNKNOWN;
        }

        public synchronized int getState()
        {
            return this.state;
        }

        public long getDuration()
        {
            return this.duration;
        }

        public String getContentType()
        {
            return "audio/amr";
        }

        public void setLoopCount(int count)
        {
            // The clip plays once
        }

        public void addPlayerListener(PlayerListener playerListener)
        {
            this.listeners.addElement(playerListener);
        }

        public void removePlayerListener(PlayerListener playerListener)
        {
            this.listeners.removeElement(playerListener);
        }

        public Control[] getControls()
        {
            return new Control[] { this };
        }

        public Control getControl(String controlType)
        {
            return "VolumeControl".equals(controlType) ? this : null;
        }

        public void setMute(boolean mute)
        {
            this.muted = mute;
        }

        public boolean isMuted()
        {
            return this.muted;
        }

        public int setLevel(int level)
        {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel()
        {
            return this.level;
        }
    }
}
