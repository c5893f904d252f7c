/*
 * Builds a timestamped record for each message and hands it to the optional listener whatever its
 * level. It then prints the record through the replaceable console sink only if it passes the
 * global threshold.
 */
package app.log;

public final class Logger
{
	public enum Level
	{
		FCM(0x01),
		SCHEDULE_MANAGER(0x01),
		WS_API_SESSION_CALLS(0x01),
		ANALYTICS(0x01),
		ANALYTICS_ADVANCED(0x02),
		WS_API_CALLS(0x02),
		CHAT_BASIC(0x01),
		CHAT_ADVANCED(0x02),
		WEBVIEW(0x01),
		MISC(0x01);

		final int priority;
		Level(int priority)
		{
			this.priority = priority;
		}
	}

	public static final class LogRecord
	{
		public final Level level;
		public final long timestamp;
		public final String message;
		public final boolean toStderr;

		LogRecord(Level level, long timestamp, String message, boolean toStderr)
		{
			this.level = level;
			this.timestamp = timestamp;
			this.message = message;
			this.toStderr = toStderr;
		}
	}

	public interface Sink
	{
		void emit(LogRecord record);
	}
	public interface LogListener
	{
		void onLogged(LogRecord record);
	}

	/**
	 * Global threshold compared with each level's priority; 0 turns console output off entirely.
	 */
	public static int logLevel;
	public static LogListener listener;
	public static Sink consoleSink = new Sink()
	{
		@Override
		public void emit(LogRecord record)
		{
			if (record.toStderr)
				System.err.print(record.message);
			else
				System.out.println(record.message);
		}
	};

	public static void log(Level level, String message)
	{
		write(level, message, false);
	}

	public static void write(Level level, String message, boolean toStderr)
	{
		LogRecord record = new LogRecord(level, System.currentTimeMillis(), message, toStderr);

		// Read once into a local so the null check and the call use the same listener even if the
		// static field changes in between.
		LogListener l = listener;
		if (l != null)
			l.onLogged(record);

		// errors are printed whenever logging is enabled at all
		if (!(level.priority <= logLevel || (toStderr && logLevel != 0x00)))
			return;

		// With logLevel 1, a CHAT_ADVANCED message (priority 2) is printed only when sent to
		// stderr. With logLevel 0 nothing is printed, though the listener above still received the
		// record.
		consoleSink.emit(record);
	}
}
