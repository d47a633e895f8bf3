package com.dalsalio.TrustDefender.RL;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public class ProfileSession {
	public static class GeoInfo {
		public final double latitude;
		public final double longitude;
		public final Float accuracy;
		public final boolean moved;
		public final boolean gpsMoved;

		public GeoInfo(double latitude, double longitude, Float accuracy, boolean moved, boolean gpsMoved) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.accuracy = accuracy;
			this.moved = moved;
			this.gpsMoved = gpsMoved;
		}
	}

	public static class RangeInfo {
		public final int lo;
		public final int hi;
		public final int count;
		public final int flags;
		public final boolean enabled;

		public RangeInfo(int lo, int hi, int count, int flags, boolean enabled) {
			this.lo = lo;
			this.hi = hi;
			this.count = count;
			this.flags = flags;
			this.enabled = enabled;
		}
	}

	private static final String TAG = LogHelper.tagFor(ProfileSession.class);

	public static boolean isOldSdk() {
		return (SystemInfo.BuildInfo.VersionInfo.sdkInt <= 28);
	}

	public volatile SessionState state = new SessionState();
	public final long id;
	private final AtomicLong flags;
	public final boolean trusted;
	public final Platform.AppContext context;
	public final String deviceId;
	public final String deviceHash;
	public final String label;
	public final String fullLabel;
	public final String packageHash;
	private final long startedAt;

	public ProfileSession(Platform.AppContext context, long id, AtomicLong flags, boolean trusted, long startedAt) {
		this.id = id;
		this.flags = flags;
		this.trusted = trusted;
		this.context = context;
		deviceId = DeviceIds.getDeviceId(context);
		deviceHash = DeviceIds.hashDeviceId(deviceId);
		String name = context.getLabel();
		if (StringHelper.isNullOrEmpty(name)) {
			name = "";
		}
		label = "" + name;
		fullLabel = "" + name + "";
		packageHash = StringHelper.hash(PackageHelper.describePackage(context));
		this.startedAt = startedAt;
	}

	public static long getStartedAt(ProfileSession session) {
		return session.startedAt;
	}

	public static void checkInterrupted(Platform.InterruptFlag contextChecker) throws InterruptedException {
		if (contextChecker != null && contextChecker.isRaised()) {
			throw new InterruptedException();
		}
	}

	public static String getLogTag() {
		return TAG;
	}

	public static AtomicLong getFlags(ProfileSession session) {
		return session.flags;
	}

	public SessionState getState() {
		return state;
	}

	public SessionState updateState(String connectionType, Platform.InterruptFlag contextChecker, String session_key) throws InterruptedException {
		return state = new SessionState(state, connectionType, contextChecker, session_key);
	}

	public class SessionState {
		public final int timeZoneOffset;
		public final int dstOffset;
		public final String simNet;
		public final String platformInfo;
		public final long tt;
		public final long rx;
		public final long tx;
		public final CellDetails cellInfo;
		public final String bt;
		public final String su;
		public final int screenWidth;
		public final int screenHeight;
		public final RootCheckResult rootStatus;
		public final String modelInfo;
		public final String osInfo;
		public final String phoneHash;
		public final String phoneNumber;
		public final String carrierFingerprint;
		public final String carrierHash;
		public final String connectionType;
		public final String certMd5;
		public final String certSha256;
		public final String emailHash;
		public final int keyFlags;
		public final RangeInfo ranges;
		public final long collectionTime;
		public final String networkInfo;
		public final String operatorName;
		public final String token;
		public final long installTime;
		public final long updateTime;
		public final String simOperator1;
		public final String simOperator2;
		public final int simState1;
		public final int simState2;
		public final String timeZoneId;
		public final int securityLevel;
		public final String subDeviceId;

		public SessionState() {
			timeZoneOffset = dstOffset = 0;
			simNet = platformInfo = null;
			tt = rx = tx = 0L;
			cellInfo = null;
			bt = su = null;
			screenWidth = screenHeight = 0;

			rootStatus = RootCheckResult.NOT_CHECKED;
			modelInfo = osInfo = phoneHash = phoneNumber = carrierFingerprint = carrierHash = connectionType = certMd5 = certSha256 = emailHash = null;

			keyFlags = 0;
			ranges = null;
			collectionTime = 0L;
			networkInfo = operatorName = token = null;
			installTime = updateTime = 0L;

			simOperator1 = simOperator2 = "";
			simState1 = simState2 = 0;
			timeZoneId = null;
			securityLevel = 0;
			subDeviceId = null;
		}

		public SessionState(SessionState previous, String connectionType, Platform.InterruptFlag contextChecker, String session_key) throws InterruptedException {
			final long rangeEnds = SystemInfo.Clock.now();

			// Reuse the values already collected by the previous state.
			String previousModelInfo = previous.modelInfo,
					previousCarrierHash = previous.carrierHash,
					previousCarrierFingerprint = previous.carrierFingerprint,
					previousCertMd5 = previous.certMd5,
					previousCertSha256 = previous.certSha256,
					previousPhoneNumber = previous.phoneNumber,
					previousPhoneHash = previous.phoneHash,
					previousEmailHash = previous.emailHash,
					previousOsInfo = previous.osInfo,
					previousConnectionType = previous.connectionType,
					previousOperatorName = previous.operatorName,
					previousSimOperator1 = previous.simOperator1,
					previousSimOperator2 = previous.simOperator2,
					previousSubDeviceId = previous.subDeviceId;

			RangeInfo previousRanges = previous.ranges;

			int previousSimState1 = previous.simState1, previousSimState2 = previous.simState2, previousKeyFlags = previous.keyFlags;

			long previousInstallTime = previous.installTime, previousUpdateTime = previous.updateTime;

			final StepTimer fr = new StepTimer();

			platformInfo = DeviceCollector.getPlatformInfo();
			fr.mark(TextCodec.Decoder.decode("", 'L', '\u0003'), TextCodec.Decoder.decodeWithKey("", 'y', 'B', '\u0002'));

			LogHelper.info(getLogTag(), TextCodec.Decoder.decodeWithKey("", '\u00cb', '/', '\0'));

			final String tz;

			if ((flags.get() & 8L) != 0L) {
				final DeviceCollector.ZoneOffsets offsets = new DeviceCollector.ZoneOffsets();

				if (DeviceCollector.readZoneOffsets(offsets)) {
					timeZoneOffset = offsets.rawOffset;
					dstOffset = offsets.dstOffset;
				}
				else
					timeZoneOffset = dstOffset = 0;

				fr.mark(TextCodec.Decoder.decode("", '\u00b0', '\u0003'), TextCodec.Decoder.decode("", '\u00b6', '\u0003'));
				tz = TimeZone.getDefault().getID();
			}
			else {
				timeZoneOffset = dstOffset = 0;
				tz = null;
			}

			timeZoneId = tz;

			networkInfo = DeviceCollector.getNetworkInfo(context);

			fr.mark(TextCodec.Decoder.decode("", '$', '\u0002'), TextCodec.Decoder.decode("", '\u00f2', '\u0001'));

			if (previousModelInfo == null) {
				previousModelInfo = DeviceIds.getModelInfo(context);
				fr.mark(TextCodec.Decoder.decode("", '\u00fe', '\u0001'), TextCodec.Decoder.decode("", '\u009e', '\u0005'));
			}

			if (previousSimState1 == 0) {
				previousSimOperator1 = DeviceIds.getSimOperator(context, 0);
				previousSimState1 = DeviceIds.getSimState(context, 0);
				previousSimOperator2 = DeviceIds.getSimOperator(context, 1);

				if (StringHelper.hasText(previousSimOperator2) && StringHelper.hasText(previousSimOperator1) && previousSimOperator2.equals(previousSimOperator1)) {
					previousSimOperator2 = "";
					previousSimState2 = 0;
				}
				else
					previousSimState2 = DeviceIds.getSimState(context, 1);
			}

			if (previousOperatorName == null) {
				previousOperatorName = DeviceIds.getOperatorName(context);
				fr.mark(TextCodec.Decoder.decodeWithKey("", '\u0019', 'k', '\u0001'), TextCodec.Decoder.decode("", '\u00b4', '\u0002'));
			}

			if ((previousCarrierHash == null) || (previousCarrierFingerprint == null)) {
				final String cr_carrier = DeviceIds.getCarrier(context);

				checkInterrupted(contextChecker);

				fr.mark(TextCodec.Decoder.decodeWithKey("", '\u00e3', '\u00aa', '\u0002'), TextCodec.Decoder.decode("", '\u00a3', '\0'));

				if (previousCarrierHash == null) {
					previousCarrierHash = DeviceIds.hashCarrier(cr_carrier);
				}

				checkInterrupted(contextChecker);

				if (previousCarrierFingerprint == null) {
					previousCarrierFingerprint = DeviceIds.fingerprintCarrier(deviceId, cr_carrier, previousModelInfo, context);
				}

				fr.mark(TextCodec.Decoder.decode("", '\u00c2', '\u0004'), TextCodec.Decoder.decodeWithKey("\n", '\u00bb', 'f', '\u0003'));
			}

			checkInterrupted(contextChecker);

			if ((flags.get() & 0x10L) != 0L) {
				final DisplaySizeInfo size = new DisplaySizeInfo(context);
				screenWidth = size.getWidth();
				screenHeight = size.getHeight();
			}
			else
				screenWidth = screenHeight = 0;

			fr.mark(TextCodec.Decoder.decode("", '\u00d6', '\u0004'), TextCodec.Decoder.decode("", 'r', '\0'));

			checkInterrupted(contextChecker);

			if (previousOsInfo == null)
				previousOsInfo = DeviceCollector.getOsInfo(context);

			fr.mark(TextCodec.Decoder.decodeWithKey("", '@', '\u000f', '\u0003'), TextCodec.Decoder.decodeWithKey("", '\u00f9', ')', '\u0001'));

			if ((flags.get() & 0x800L) != 0L && (previousCertMd5 == null)) {
				previousCertMd5 = CertificateHasher.hash(context, HashAlgorithm.MD5);
				previousCertSha256 = CertificateHasher.hash(context, HashAlgorithm.SHA256);

				fr.mark(TextCodec.Decoder.decode("", '\u00c2', '\u0005'), TextCodec.Decoder.decode("", '2', '\u0002'));

				LogHelper.Detail.debug(getLogTag(), TextCodec.Decoder.decodeWithKey("", '\u00a7', '7', '\u0003') + previousCertMd5
						+ TextCodec.Decoder.decode("", 'l', '\u0001') + previousCertSha256);
			}

			if (previousPhoneNumber == null || previousPhoneHash == null) {
				final StringBuilder phone_number = new StringBuilder();
				previousPhoneHash = DeviceCollector.readPhoneNumber(phone_number);

				if (previousPhoneHash != null) {
					previousPhoneNumber = phone_number.toString();
				}

				LogHelper.Detail.debug(getLogTag(), TextCodec.Decoder.decodeWithKey("", ']', 'L', '\0') + previousPhoneNumber
						+ TextCodec.Decoder.decode("", '\u0090', '\0') + previousPhoneHash);
			}

			fr.mark(TextCodec.Decoder.decode("", 'K', '\u0003'), TextCodec.Decoder.decodeWithKey("", '\u00c3', '.', '\u0001'));

			checkInterrupted(contextChecker);

			tt = DeviceCollector.readTotalTraffic();
			fr.mark(TextCodec.Decoder.decodeWithKey("", '\u00ce', '\u00aa', '\u0003'), TextCodec.Decoder.decodeWithKey("", '\u0098', ';', '\u0003'));

			checkInterrupted(contextChecker);

			if ((previousEmailHash == null)) {
				previousEmailHash = DeviceCollector.getEmailHash(context);
				LogHelper.Detail.debug(getLogTag(), TextCodec.Decoder.decodeWithKey("", 'c', '\u00f0', '\u0003') + previousEmailHash);
				fr.mark(TextCodec.Decoder.decode("", '\u00a3', '\u0004'), TextCodec.Decoder.decode("", '_', '\u0005'));
			}

			checkInterrupted(contextChecker);

			rx = DeviceCollector.readRxTraffic();
			fr.mark(TextCodec.Decoder.decode("", 'E', '\u0005'), TextCodec.Decoder.decode("", '\u00e9', '\u0003'));

			checkInterrupted(contextChecker);

			tx = DeviceCollector.readTxTraffic();
			fr.mark(TextCodec.Decoder.decodeWithKey("", '\u0005', '\u00dd', '\u0001'), TextCodec.Decoder.decode("", '\u0007', '\u0002'));

			checkInterrupted(contextChecker);

			simNet = DeviceCollector.describeTraffic(rx, tt);
			fr.mark(TextCodec.Decoder.decode("", '\u0016', '\u0003'), TextCodec.Decoder.decodeWithKey("", 'I', '\u00b0', '\0'));

			String inboxToken;

			if ((flags.get() & 0x8000L) != 0L) {
				checkInterrupted(contextChecker);
				cellInfo = DeviceCollector.getCellInfo(context);
				fr.mark(TextCodec.Decoder.decodeWithKey("", '\u00d9', 'q', '\u0002'), TextCodec.Decoder.decode("", '\u0001', '\u0001'));
				inboxToken = null;
			}
			else {
				inboxToken = null;
				cellInfo = null;
			}

			checkInterrupted(contextChecker);
			bt = DeviceCollector.getBluetoothInfo(context);
			fr.mark(TextCodec.Decoder.decode("", '\u0003', '\0'), TextCodec.Decoder.decode("", '\u00e1', '\u0005'));

			checkInterrupted(contextChecker);
			su = DeviceCollector.getSuInfo(context);
			fr.mark(TextCodec.Decoder.decodeWithKey("", '\u007f', '\u0099', '\u0003'), TextCodec.Decoder.decodeWithKey("", 'R', '\u008e', '\u0001'));

			checkInterrupted(contextChecker);

			if (!StringHelper.isNullOrEmpty(connectionType))
				previousConnectionType = connectionType;
			else if (StringHelper.isNullOrEmpty(previousConnectionType) && ((flags.get() & 0x20000L) != 0L))
				previousConnectionType = DeviceCollector.getConnectionType(context);

			fr.mark(TextCodec.Decoder.decodeWithKey("", '\u00ff', '\u009c', '\u0001'), TextCodec.Decoder.decode("", '\u00b9', '\u0005'));

			rootStatus = ((flags.get() & 0x40000L) != 0L) ? DeviceCollector.checkRoot() :
					RootCheckResult.NOT_CHECKED;
			fr.mark(TextCodec.Decoder.decode("", '\u00e5', '\0'), TextCodec.Decoder.decode("", 'I', '\u0003'));

			if ((previousRanges == null) && ((flags.get() & 0x800000L) != 0L))
				previousRanges = DeviceCollector.readRanges();

			if ((flags.get() & 0x20000000L) != 0L) {
				inboxToken = SecurityModule.getInstance().getToken(context);

				LogHelper.Detail.debug(getLogTag(), inboxToken == null ? TextCodec.Decoder.decode("", '\u008e', '\u0004')
						: TextCodec.Decoder.decodeWithKey("", 'x', '\u00ae', '\u0001') + inboxToken);
				fr.mark(TextCodec.Decoder.decodeWithKey("", '\u00fa', '\u00ba', '\u0002'), TextCodec.Decoder.decode("", 'p', '\0'));
			}

			if ((flags.get() & 0x100000000L) != 0L && previousInstallTime == 0L && previousUpdateTime == 0L) {
				previousInstallTime = DeviceCollector.getInstallTime(context);
				previousUpdateTime = DeviceCollector.getUpdateTime(context);

				// A close pair drops only the second value; a far one drops both.
				if (previousInstallTime > previousUpdateTime) {
					if (previousInstallTime - previousUpdateTime < 300L) {
						previousUpdateTime = 0L;
					}
					else {
						LogHelper.warn(getLogTag(), TextCodec.Decoder.decodeWithKey("", 'h', '\u00ae', '\u0002')
								+ String.format(Locale.ENGLISH, TextCodec.Decoder.decodeWithKey("", 'A', '\u00a8', '\0'),
								Long.valueOf(previousInstallTime), Long.valueOf(previousUpdateTime)));
						previousInstallTime = 0L;
						previousUpdateTime = 0L;
					}
				}
			}

			final String subDevice = (flags.get() & 0x4000000000000L) != 0L ? DeviceCollector.getSubDeviceId(context) : previousSubDeviceId;

			carrierHash = previousCarrierHash;
			carrierFingerprint = previousCarrierFingerprint;
			modelInfo = previousModelInfo;

			certMd5 = previousCertMd5;
			certSha256 = previousCertSha256;
			phoneNumber = previousPhoneNumber;
			phoneHash = previousPhoneHash;

			emailHash = previousEmailHash;
			this.connectionType = previousConnectionType;
			osInfo = previousOsInfo;

			ranges = previousRanges;
			operatorName = previousOperatorName;

			collectionTime = SystemInfo.Clock.now() - rangeEnds;

			installTime = previousInstallTime;
			updateTime = previousUpdateTime;

			simOperator1 = previousSimOperator1;
			simOperator2 = previousSimOperator2;

			simState1 = previousSimState1;
			simState2 = previousSimState2;
			subDeviceId = subDevice;

			if ((previousKeyFlags == 0) && ((flags.get() & 0x4000000L) != 0L)) {
				previousKeyFlags = computeFlags(context, session_key);
				fr.mark(TextCodec.Decoder.decodeWithKey("", '\u00a0', 'i', '\u0002'), TextCodec.Decoder.decodeWithKey("", ',', '\u00c0', '\u0001'));
			}

			keyFlags = previousKeyFlags;
			token = inboxToken;
			securityLevel = DeviceCollector.getSecurityLevel();
		}

		private String buildRanges() {
			final StringBuilder sb = new StringBuilder(TextCodec.Decoder.decode("", 'X', '\u0005'));

			if (ranges != null) {
				boolean empty = true;
				if (ranges.count >= 0) {
					sb.append(TextCodec.Decoder.decode("", '\u0098', '\u0001'));
					sb.append(ranges.count);
					empty = false;
				}

				if (ranges.flags >= 0) {
					if (empty)
						empty = false;
					else
						sb.append(TextCodec.Decoder.decodeWithKey("", '\u00ff', '\u00c8', '\u0001'));
					sb.append(TextCodec.Decoder.decodeWithKey("", '~', '\u008b', '\u0002'));
					sb.append(ranges.flags);
				}

				if (ranges.lo >= 0) {
					if (empty)
						empty = false;
					else
						sb.append(TextCodec.Decoder.decode("", 'O', '\u0005'));
					sb.append(TextCodec.Decoder.decodeWithKey("", '\u00a0', '\u00fb', '\0'));
					sb.append(ranges.lo);
				}

				if (ranges.hi >= 0) {
					if (!empty)
						sb.append(TextCodec.Decoder.decodeWithKey("", '\u00e7', ';', '\0'));
					sb.append(TextCodec.Decoder.decode("", 'j', '\u0004'));
					sb.append(ranges.hi);
					empty = false;
				}

				if (ranges.enabled || (ranges.count >= 0) || (ranges.flags >= 0)) {
					if (!empty)
						sb.append(TextCodec.Decoder.decode("", '\u00aa', '\u0004'));
					sb.append(TextCodec.Decoder.decodeWithKey("", 'T', '\u00ab', '\u0003'));
					sb.append(ranges.enabled);
				}
			}

			sb.append(TextCodec.Decoder.decode("", '\u0014', '\u0004'));
			return ((sb.length() > 2) ? sb.toString() : "");
		}

		private int computeFlags(Platform.AppContext context, String session_key) {
			int out;
			final String pmerror = DeviceCollector.getPackageManagerError();

			if (pmerror != null) {
				LogHelper.Detail.verbose(getLogTag(), TextCodec.Decoder.decodeWithKey("", 'E', '\u00e8', '\u0002') + pmerror);
				out = 1;
			}
			else
				out = 0;

			if (!SecurityModule.getInstance().isDisabled() && SecurityModule.getInstance().isLoaded())
				out |= 2;

			StoredValue conf = new StoredValue(context, session_key, TextCodec.Decoder.decodeWithKey("", '1', '\u00f5', '\u0001'), connectionType, null, false);
			if (new StoredValue(context, session_key, TextCodec.Decoder.decode("", '\u00c2', '\u0001'), deviceId, DeviceIds.getDeviceId(context), true).hasChanged(context) || conf.hasChanged(context))
				out |= 4;

			if (ProfileSession.isOldSdk() && (out == 0)) {
				conf = new StoredValue(context, session_key, TextCodec.Decoder.decodeWithKey("", '\u00fd', 'B', '\u0003'), operatorName, DeviceIds.getOperatorName(context), true);
				final StoredValue cfguserver = new StoredValue(context, session_key, TextCodec.Decoder.decode("", '\u0099', '\u0001'), modelInfo, DeviceIds.getModelInfo(context), true);
				if (conf.hasChanged(context) || cfguserver.hasChanged(context))
					out |= 4;
			}

			return out;
		}

		public String buildKey(final Set<String> keys, List<String> libHashes) {
			final String fakemp = DeviceCollector.getMockLocationInfo(context);
			final TimingTracker tracker = TimingTracker.getInstance();

			String approxtime = new StringBuilder().append(TextCodec.Decoder.decode("", '\u00e0', '\u0004')).append(id)
					.append(TextCodec.Decoder.decode("", '"', '\u0003')).append(flags.longValue())
					.append(TextCodec.Decoder.decodeWithKey("", '@', '\u00fc', '\u0001')).append(tracker.getRunCount())
					.append(TextCodec.Decoder.decodeWithKey("", 'Q', '\u00c3', '\0')).append(collectionTime)
					.append(TextCodec.Decoder.decode("", '\u0001', '\u0003')).append(tracker.getTotal())
					.append(TextCodec.Decoder.decode("", '\\', '\u0003'))
					.append((screenWidth >= screenHeight) ? TextCodec.Decoder.decode("", '\r', '\u0001')
							: TextCodec.Decoder.decode("", 'Q', '\u0005')).toString();

			if (tracker.getRunCount() > 1)
				approxtime = approxtime + TextCodec.Decoder.decode("", '_', '\u0003') + tracker.getMin()
						+ TextCodec.Decoder.decode("", '\u00a6', '\u0001') + tracker.getMax()
						+ TextCodec.Decoder.decodeWithKey("", '\u00f4', 'q', '\u0002') + tracker.getMean();

			final String fallback = "";

			if ((flags.get() & 0x40000000L) != 0L) {
				final String symkey = DeviceCollector.getKeystoreInfo(context);
				final String kfstrund = DeviceCollector.getKeystoreState();
				String fstrund = "";
				if (libHashes != null) {
					for (final String libHash : libHashes)
						if (!Boolean.valueOf(fstrund))
							fstrund = SecurityModule.getInstance().checkLibrary(libHash);
				}

				if (StringHelper.hasText(symkey))
					approxtime = approxtime + TextCodec.Decoder.decode("", '\u00c8', '\0') + symkey;

				if (StringHelper.hasText(kfstrund))
					approxtime = approxtime + TextCodec.Decoder.decode("", '\u00ce', '\u0004') + kfstrund;

				if (StringHelper.hasText(fstrund))
					approxtime = approxtime + TextCodec.Decoder.decode("", 's', '\u0005') + fstrund;
			}

			if (StringHelper.hasText(fakemp))
				approxtime = approxtime + TextCodec.Decoder.decode("", 'V', '\u0003') + fakemp;

			Platform.FeatureSet.load(keys);
			final String sets_formatted = Platform.FeatureSet.describe();
			if (StringHelper.hasText(sets_formatted))
				approxtime = approxtime + TextCodec.Decoder.decodeWithKey("", '\u00e8', '\u0098', '\u0003') + sets_formatted;

			return new StringBuilder().append(approxtime)
					.append(TextCodec.Decoder.decodeWithKey("", '\u00b0', '\u00f7', '\u0003'))
					.append((startedAt > 0L) ? Long.toString(startedAt) : fallback)
					.append(TextCodec.Decoder.decode("", '\u00bb', '\u0003')).toString() + TextCodec.Decoder.decode("", '\u00ad', '\u0005');
		}

		public int bucket(final String tcpnum) {
			final int hc = StringHelper.numericHash(tcpnum);

			return ((hc % 20) + ((hc % 3) * 21));
		}

		public QueryParams buildParams(ProfileRequest rd, String pageORO, final String stringParsesToDout, GeoInfo gps, final Map<String, String> cbRequestParams, final ProfileConfig tagset, final CertStore.Tracker certs) throws InterruptedException {
			List<String> pii = new ArrayList<>(rd.primaryQueries.size());
			final StepTimer frstr = new StepTimer();

			frstr.mark(TextCodec.Decoder.decodeWithKey("", '\u00f7', '\u00d6', '\0'), TextCodec.Decoder.decode("", '\u00ed', '\0'));

			if ((flags.get() & 0x4000L) != 0L) {
				pii.addAll(DeviceCollector.queryItems(context, rd.primaryQueries));

				if ((tagset.getOptions() & 4L) != 0L && pii.isEmpty()) {
					certs.recordMissing(rd.primaryQueries);
				}
			}

			frstr.mark(TextCodec.Decoder.decode("", '\u00c3', '\0'), TextCodec.Decoder.decodeWithKey("", 'E', 'e', '\0'));

			Map fabric = null;
			final String v15records, cardNames;
			if ((flags.get() & 0x400000L) != 0L) {
				final List<String> v15_records = DeviceCollector.queryItems(context, rd.secondaryQueries);
				v15records = String.valueOf(v15_records.size());
				if (rd.secondaryQueries.size() > 0)
					cardNames = StringHelper.join(v15_records, TextCodec.Decoder.decodeWithKey("\f", 'e', '\u00b5', '\u0001'), true);
				else
					cardNames = null;
			}
			else {
				v15records = "";
				cardNames = null;
			}

			frstr.mark(TextCodec.Decoder.decodeWithKey("", '9', '\u00e0', '\u0001'), TextCodec.Decoder.decode("", '\u0013', '\u0004'));

			final QueryParams params = new QueryParams();

			params.setMaxValueLength(0xFF);

			// Larger screen side first.
			final String ijtp;
			final StringBuilder size = new StringBuilder();

			if (screenWidth >= screenHeight) {
				ijtp = TextCodec.Decoder.decode("", '\u001b', '\u0004');
				size.append(screenWidth);
				size.append(TextCodec.Decoder.decode("", '\u00cb', '\u0003'));
				size.append(screenHeight);
			}
			else {
				ijtp = TextCodec.Decoder.decode("", '\u00c7', '\u0002');
				size.append(screenHeight);
				size.append(TextCodec.Decoder.decodeWithKey("", '\u00ba', 'E', '\0'));
				size.append(screenWidth);
			}
			params.add(ijtp, size.toString());
			params.add(TextCodec.Decoder.decode("", '\u00e5', '\u0003'), rd.configValue);
			params.add(TextCodec.Decoder.decodeWithKey("", '`', 'f', '\u0002'), String.valueOf(timeZoneOffset));
			params.add(TextCodec.Decoder.decode("", '\u00a6', '\u0003'), String.valueOf(dstOffset));
			params.add(TextCodec.Decoder.decode("", '\u0081', '\u0004'), timeZoneId);

			params.putValue(TextCodec.Decoder.decodeWithKey("", '#', '\u008c', '\u0002'), fullLabel, true);
			params.putValue(TextCodec.Decoder.decode("", 'n', '\0'), label, true);

			params.add(TextCodec.Decoder.decode("\r\f", '\u00ec', '\u0001'), StringHelper.digest(pageORO + stringParsesToDout));

			params.putValue(TextCodec.Decoder.decode("", '-', '\0'), osInfo, true);

			params.putValue(TextCodec.Decoder.decodeWithKey("", '\u0001', '\u009f', '\u0001'), simNet, true);
			if (DeviceCollector.isTelephonyAllowed()) {
				params.putValue(TextCodec.Decoder.decodeWithKey("", '\u00bd', '\u00cb', '\0'), modelInfo, true);
				if (StringHelper.hasText(simOperator1))
					params.putValue(TextCodec.Decoder.decode("", '\u00a3', '\u0001'), simOperator1, true);
				if (StringHelper.hasText(simOperator2))
					params.putValue(TextCodec.Decoder.decodeWithKey("", 'a', 'p', '\u0003'), simOperator2, true);
				if (simState1 != 0)
					params.putValue(TextCodec.Decoder.decodeWithKey("", '\u00fc', '\u0092', '\u0002'), String.valueOf(simState1), true);
				if (simState2 != 0)
					params.putValue(TextCodec.Decoder.decode("", 'm', '\0'), String.valueOf(simState2), true);
			}
			if (gps != null) {
				params.add(TextCodec.Decoder.decode("", 'E', '\u0004'), String.valueOf(gps.latitude));
				params.add(TextCodec.Decoder.decode("", 'V', '\u0003'), String.valueOf(gps.longitude));

				params.add(TextCodec.Decoder.decodeWithKey("", ';', '\u0014', '\0'), gps.accuracy != null ? String.valueOf(gps.accuracy) : "");
			}
			params.add(TextCodec.Decoder.decodeWithKey("", '(', 'r', '\0'), certMd5);
			params.add(TextCodec.Decoder.decode("", ' ', '\u0002'), certSha256);

			params.add(TextCodec.Decoder.decodeWithKey("", '\u00b2', 'k', '\u0002'), packageHash);

			params.add(TextCodec.Decoder.decodeWithKey("", 'q', '\u00fe', '\u0003'), phoneNumber);
			params.putValue(TextCodec.Decoder.decodeWithKey("", '\u0088', '\u00fa', '\u0003'), phoneHash, true);

			params.putValue(TextCodec.Decoder.decode("", 't', '\u0002'), SystemInfo.BuildInfo.VersionInfo.release, true);

			params.putValue(TextCodec.Decoder.decode("", '\u0087', '\u0001'), SystemInfo.BuildInfo.VersionInfo.codename, true);

			params.putValue(TextCodec.Decoder.decode("", 'I', '\u0005'), SdkInfo.version, true);

			params.putValue(TextCodec.Decoder.decodeWithKey("", '\u0003', 'i', '\u0003'), platformInfo, true);

			params.putValue(TextCodec.Decoder.decode("", '\b', '\u0005'), SystemInfo.BuildInfo.manufacturer + TextCodec.Decoder.decode("", 'm', '\0') + SystemInfo.BuildInfo.model, true);
			params.putValue(TextCodec.Decoder.decodeWithKey("", 'b', '\u0085', '\0'), SystemInfo.BuildInfo.brand, true);
			params.putValue(TextCodec.Decoder.decode("", '\u008e', '\u0003'), SystemInfo.BuildInfo.device, true);

			params.putValue(TextCodec.Decoder.decode("", 'R', '\u0004'), DeviceCollector.getKernelInfo(), true);
			params.putValue(TextCodec.Decoder.decode("", '\u00f6', '\u0004'), DeviceCollector.getHardwareInfo(), true);

			params.add(TextCodec.Decoder.decodeWithKey("", '\u0097', '\u00e6', '\0'), carrierFingerprint);
			params.add(TextCodec.Decoder.decode("", '\u00e0', '\0'), carrierHash);

			params.add(TextCodec.Decoder.decode("", '|', '\u0002'), v15records);
			params.putWithLimit(TextCodec.Decoder.decode("", '%', '\u0002'), cardNames, 1024);
			params.add(TextCodec.Decoder.decodeWithKey("", 'w', '\u00bc', '\0'), TextCodec.Decoder.decode("", '6', '\u0002'));
			params.add(TextCodec.Decoder.decode("", '\u00be', '\u0005'), rootStatus != null ? rootStatus.getValue() : null);
			params.add(TextCodec.Decoder.decode("", '\u00cc', '\u0002'), TextCodec.Decoder.decode("", '\u0085', '\u0003'));

			params.add(TextCodec.Decoder.decode("", '\'', '\u0005'), buildRanges());

			if (installTime != 0L)
				params.add(TextCodec.Decoder.decode("", 'T', '\u0002'), Long.toString(installTime));
			if (updateTime != 0L)
				params.add(TextCodec.Decoder.decode("", '\u001e', '\u0004'), Long.toString(updateTime));

			if (token != null)
				params.putWithLimit(TextCodec.Decoder.decode("", '\u00de', '\u0005'), token, 1024);

			if (securityLevel > 0)
				params.add(TextCodec.Decoder.decode("", '5', '\0'), Integer.toString(securityLevel));

			int roaming = 0;
			if (DeviceCollector.isRoaming(context)) roaming = 2;
			if (gps != null) {
				if (gps.moved) roaming |= 1;
				if (gps.gpsMoved) roaming |= 4;
			}
			params.add(TextCodec.Decoder.decode("", 'U', '\u0002'), String.valueOf(roaming));

			params.add(TextCodec.Decoder.decode("", '\u0010', '\u0005'), String.valueOf(DeviceCollector.getNetworkStatus(context)));

			params.putWithLimit(TextCodec.Decoder.decode("", 'z', '\u0002'), bt == null ? "" : bt, 0x800);

			params.add(TextCodec.Decoder.decode("", '\u00ba', '\u0001'), tt == 0L ? "" : String.valueOf(tt));

			params.add(TextCodec.Decoder.decode("", 'Q', '\u0004'), emailHash);
			params.add(TextCodec.Decoder.decode("", '\u00f0', '\u0003'), rx == 0L ? "" : String.valueOf(rx));
			params.add(TextCodec.Decoder.decodeWithKey("", '\u009c', '\u000e', '\u0002'), tx == 0L ? "" : String.valueOf(tx));
			params.add(TextCodec.Decoder.decodeWithKey("", '\u0010', 'Y', '\0'), su == null ? "" : su);

			if (cellInfo != null) {
				params.add(TextCodec.Decoder.decode("", '\u0082', '\u0004'), cellInfo.getOperator() == null ? "" : cellInfo.getOperator());
				params.add(TextCodec.Decoder.decode("", '\u001a', '\u0002'), cellInfo.getNetworkName() == null ? "" : StringHelper.hashBytes(cellInfo
						.getNetworkName().getBytes()));
				params.add(TextCodec.Decoder.decodeWithKey("", '\u0086', 'F', '\u0001'), cellInfo.getNetworkName() == null ? "" : cellInfo.getNetworkName());

				params.add(TextCodec.Decoder.decode("", 'J', '\u0001'), cellInfo.getCountryCode() == null ? "" : cellInfo.getCountryCode());
				params.add(TextCodec.Decoder.decodeWithKey("", '\u00c0', '\f', '\u0001'), cellInfo.getMcc() == null ? "" : cellInfo.getMcc());
				params.add(TextCodec.Decoder.decodeWithKey("", '4', '\u00d9', '\u0002'), cellInfo.getMnc() == null ? "" : cellInfo.getMnc());

				params.putWithLimit(TextCodec.Decoder.decodeWithKey("", '\u009a', 'R', '\u0003'), cellInfo.getNeighbors() == null ? "" : cellInfo.getNeighbors(), -1);
				params.add(TextCodec.Decoder.decode("", '>', '\u0002'), cellInfo.getLac() == null ? "" : cellInfo.getLac());

				params.add(TextCodec.Decoder.decodeWithKey("", '\u00f9', '/', '\0'), cellInfo.getCellId() == null ? "" : cellInfo.getCellId());

				params.add(TextCodec.Decoder.decode("", '\u00f4', '\u0002'), cellInfo.getNetworkType() == null ? "" : cellInfo.getNetworkType());
			}
			final String slic_prefix = DeviceCollector.getSystemStatus(context);
			if (StringHelper.hasText(slic_prefix)) {
				final boolean slic_with_data = (slic_prefix.compareTo(TextCodec.Decoder.decodeWithKey("", '>', '\u0094', '\u0003')) == 0);
				params.add(TextCodec.Decoder.decodeWithKey("", '\u0012', '9', '\u0002'), String.valueOf(slic_with_data));
			}
			final ApplicationInfo appInfo = context.androidContext.getApplicationInfo();
			final String nativeLibraryDir = appInfo.nativeLibraryDir;

			final String cpuFullPathAntibot = nativeLibraryDir.concat(TextCodec.Decoder.decode("", '(', '\u0004')
					.concat(TextCodec.Decoder.decodeWithKey("", 'v', '\u00b3', '\u0001')).concat(TextCodec.Decoder.decode("", '\u0016', '\u0005')));

			final List<String> libHashes = new ArrayList<>();

			libHashes.add(cpuFullPathAntibot);
			String path = tagset.getString(TextCodec.Decoder.decodeWithKey("", '\u00b1', '\t', '\0'));

			if (path != null) {
				path = nativeLibraryDir.concat(TextCodec.Decoder.decodeWithKey("", '\u00e4', 'y', '\u0001').concat(path)
						.concat(TextCodec.Decoder.decode("", '\u00af', '\0')));
				libHashes.add(path);
			}

			if ((flags.get() & 0x800L) != 0L) {
				final String shopName = SecurityModule.getInstance().hashFile(cpuFullPathAntibot);
				params.add(TextCodec.Decoder.decodeWithKey("", '\u0018', '<', '\u0001'), shopName);
				if (path != null) {
					final String hash2 = SecurityModule.getInstance().hashFile(path);
					params.add(TextCodec.Decoder.decodeWithKey("", 'j', '\u007f', '\0'), hash2);
				}
			}

			params.putWithLimit(TextCodec.Decoder.decode("", 'F', '\0'), buildKey(tagset.getFeatureKeys(), libHashes), 0x800);

			params.add(TextCodec.Decoder.decode("", '\f', '\u0004'), String.valueOf(TimingTracker.getInstance().getTotal()));

			int kgflags = keyFlags;

			if (tagset.isKeyFlagSet())
			{
				kgflags |= 2;
			}

			if (kgflags != 0)
				params.add(TextCodec.Decoder.decodeWithKey("", '\u00e4', '\u00c0', '\u0002'), String.valueOf(kgflags));

			final String varprev = (flags.get() & 0x2000000L) != 0L ? DeviceCollector.getIntegrityInfo(context) :
					Defaults.placeholder;
			params.add(TextCodec.Decoder.decode("", '\u00ea', '\u0001'), varprev);
			params.add(TextCodec.Decoder.decode("", '\u00ac', '\u0005'), connectionType);

			params.add(TextCodec.Decoder.decodeWithKey("", ';', '\u00eb', '\u0002'), networkInfo == null ? "" : networkInfo);

			params.add(TextCodec.Decoder.decode("", '\u0091', '\u0005'), StringHelper.normalize(DeviceCollector.getDeviceName(context)));

			params.add(TextCodec.Decoder.decode("", '*', '\u0002'), operatorName);
			params.add(TextCodec.Decoder.decode("", '2', '\u0003'), deviceId);
			if ((flags.get() & 0x8000000L) != 0L) {
				if (ExternalProfile.isAvailable(context)) {
					final Platform.ExternalResult result = ExternalProfile.fetch(rd.sessionId, context, "");
					LogHelper.Detail.debug(getLogTag(), TextCodec.Decoder.decode("", '-', '\u0002'));
					fabric = result != null ? result.toMap() : fabric;
				} else {
					fabric = tagset.collectExtraParams(context, rd, flags.get(), cbRequestParams, params, stringParsesToDout, trusted, DeviceCollector.getProfileHint(context));
				}
			}

			if (cbRequestParams != null && cbRequestParams.size() > 0) {
				params.mergeFrom(cbRequestParams);
			}

			final int numUuids = bucket(rd.sessionId);

			params.add(TextCodec.Decoder.decode("", '\u009e', '\u0003'), Long.toString(SecurityModule.getInstance().getCounter(numUuids)));
			params.add(TextCodec.Decoder.decode("", 'h', '\u0002'), Long.toString(tagset.getCounter(TextCodec.Decoder.decode("", 'j', '\u0002'), numUuids).longValue()));
			params.add(TextCodec.Decoder.decode("", '"', '\0'), Long.toString(tagset.getCounter(TextCodec.Decoder.decodeWithKey("", 'A', '5', '\u0002'), numUuids).longValue()));
			final String kfojtp = StepTimer.summarize(TimingTracker.getInstance().getSnapshot());
			if (kfojtp != null)
				params.add(TextCodec.Decoder.decode("", '\u00eb', '\0'), kfojtp);

			if (StringHelper.hasText(subDeviceId))
				params.put(TextCodec.Decoder.decodeWithKey("", '\u0090', '4', '\u0003'), subDeviceId);

			final List<String> filterDetailsList = certs.getExtra();

			if (filterDetailsList != null && !filterDetailsList.isEmpty())
				pii.addAll(filterDetailsList);

			final String stdcke;
			final String payloadkey;

			stdcke = StringHelper.join(pii, TextCodec.Decoder.decode("", '\u00a7', '\0'), true);
			payloadkey = String.valueOf(pii.size());
			params.add(TextCodec.Decoder.decode("", '\u00e9', '\u0003'), payloadkey);

			params.putWithLimit(TextCodec.Decoder.decodeWithKey("", '5', '\u00d3', '\u0002'), stdcke, 0x800);

			final QueryParams sigdata = new QueryParams();

			sigdata.add(TextCodec.Decoder.decode("", '3', '\u0001'), pageORO);
			sigdata.add(TextCodec.Decoder.decodeWithKey("", '\u0080', '\u001c', '\0'), stringParsesToDout);

			sigdata.add(TextCodec.Decoder.decodeWithKey("", '\u00e1', '\u00c5', '\u0003'), rd.sessionId);
			sigdata.add(TextCodec.Decoder.decodeWithKey("", ']', '\u0003', '\u0001'), TextCodec.Decoder.decode("", '\t', '\u0005'));
			sigdata.add(TextCodec.Decoder.decode("", 'f', '\u0002'), TextCodec.Decoder.decodeWithKey("", '\t', '8', '\0'));
			final Map<String, String> filters = tagset.getFilters(flags.get());
			if (filters != null && filters.containsKey(TextCodec.Decoder.decode("", '\u00b8', '\0')))
			{
				sigdata.add(TextCodec.Decoder.decode("", '\u0002', '\u0005'), filters.get(TextCodec.Decoder.decode("", '}', '\u0004')));
			}

			if (fabric != null)
				sigdata.putAll(fabric);

			frstr.mark(TextCodec.Decoder.decode("", '\u0081', '\u0002'), TextCodec.Decoder.decode("", '\u00a5', '\u0001'));

			final String sparams = params.toQueryString();

			frstr.mark(TextCodec.Decoder.decode("", '\u009f', '\u0001'), TextCodec.Decoder.decodeWithKey("", '\u00a0', '.', '\u0003'));

			LogHelper.Detail.debug(getLogTag(), TextCodec.Decoder.decode("", '@', '\u0005') + params);

			sigdata.add(TextCodec.Decoder.decode("", '\u00cd', '\u0002'), StringHelper.encode(sparams, stringParsesToDout));

			if (!sigdata.containsKey(TextCodec.Decoder.decodeWithKey("", 'y', '\u00de', '\0')))
				LogHelper.warn(getLogTag(), TextCodec.Decoder.decodeWithKey("", 'n', '\u00b6', '\u0001'));

			frstr.mark(TextCodec.Decoder.decodeWithKey("", '\u001d', '=', '\0'), TextCodec.Decoder.decodeWithKey("", '\u009b', '\u00e1', '\u0002'));

			return sigdata;
		}
	}
}
