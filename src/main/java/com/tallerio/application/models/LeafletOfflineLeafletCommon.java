/*
 * Parses a leaflet's start and end dates from dd.MM.yyyy text into Joda LocalDate values and
 * answers date questions (started, expired, days left, days until start) against today's date. An
 * end text equal to any of four localized "to end of staff" resource strings marks an open-ended
 * leaflet: no end date is parsed, isExpired stays false and getDateTo returns the second of those
 * strings. Subclasses fill id, additional info and page count directly through the package-private
 * fields.
 */
package com.tallerio.application.models;

import by.lovesales.promotions.R;

import com.crashlytics.android.Crashlytics;
import com.tallerio.application.TallerioApplication;

import java.io.Serializable;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.base.AbstractPartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Common date and info fields for live and offline tallerio. The dates are kept both as the
 * original text and as parsed LocalDate values.
 */
public abstract class LeafletOfflineLeafletCommon implements Serializable {
	private static final long serialVersionUID = -3854032125181389343L;

	/**
	 * The four open-ended texts are read from the app resources once, when the class is
	 * initialized, so those resources must be reachable by then.
	 */
	private static final String endOfStaffText = TallerioApplication.getAppResources()
																	.getString(R.string.toEndOfStaff);
	private static final String endOfStaffText2 = TallerioApplication.getAppResources()
																	 .getString(R.string.toEndOfStaff2);
	private static final String endOfStaffText3 = TallerioApplication.getAppResources()
																	 .getString(R.string.toEndOfStaff3);
	private static final String endOfStaffText4 = TallerioApplication.getAppResources()
																	 .getString(R.string.toEndOfStaff4);
	private String dateFrom;
	private String dateTo;
	private boolean toEndOfStaff;
	LocalDate dateDateFrom;
	LocalDate dateDateTo;

	String id;
	String additionalInfo1;
	String additionalInfo2;
	int numberOfPages;

	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
		// Unlike setDateTo, a parse failure here is not caught and goes up to the caller, after
		// the text field has already been stored.
		DateTimeFormatter format = DateTimeFormat.forPattern("dd.MM.yyyy");
		dateDateFrom = format.parseLocalDate(dateFrom);
	}

	public void setDateTo(String dateTo) {
		// The match is exact and case-sensitive, and dateTo must not be null because equals is
		// called on it.
		if (dateTo.equals(endOfStaffText) || dateTo.equals(endOfStaffText2) || dateTo.equals(endOfStaffText3) ||
				dateTo.equals(endOfStaffText4)) {
			// The open-ended branch leaves dateTo and dateDateTo as they were, so on a fresh
			// object both stay null.
			toEndOfStaff = true;
		} else {
			toEndOfStaff = false;
			this.dateTo = dateTo;
			DateTimeFormatter format = DateTimeFormat.forPattern("dd.MM.yyyy");
			try {
				dateDateTo = format.parseLocalDate(dateTo);
			} catch (IllegalArgumentException e) {
				Crashlytics.logException(e);
				// An unparseable end date falls back to today, so the leaflet reads as ending
				// today: isExpired is false and getDaysLeft is 0.
				dateDateTo = LocalDate.now();
			}
		}
	}

	public LocalDate getDateDateFrom() {
		return dateDateFrom;
	}

	public LocalDate getDateDateTo() {
		return dateDateTo;
	}

	public String getDateFrom() {
		return dateFrom;
	}

	public String getDateTo() {
		if (!toEndOfStaff) {
			return dateTo;
		} else {
			// Whichever of the four texts matched, the second one is returned, and setDateTo still
			// recognizes it, so a copy made through these accessors stays open-ended.
			return endOfStaffText2;
		}
	}

	public int getDaysLeft() {
		if (!isToEndOfStaff()) {
			LocalDate now = LocalDate.now();
			// Counts whole days from today to the end: today 10.03 and end 12.03 give 2, and past
			// the end the value is negative.
			return Days.daysBetween(now, dateDateTo).getDays();
		} else {
			return 0;
		}
	}

	public int getDaysUntilStart() {
		LocalDate now = LocalDate.now();
		// A start tomorrow gives 1, a start today gives 0, and an earlier start gives a negative
		// number.
		return Days.daysBetween(now, dateDateFrom).getDays();
	}

	public String getId() {
		return id;
	}

	public boolean isExpired() {
		if (isToEndOfStaff()) {
			return false;
		} else {
			LocalDate currentDate = LocalDate.now();
			// A leaflet is still unexpired on its last day and becomes expired the day after.
			return currentDate.isAfter(dateDateTo);
		}
	}

	public boolean isStarted() {
		AbstractPartial currentDate = LocalDate.now();
		// The start day itself counts as started.
		return currentDate.isAfter(dateDateFrom)
				|| currentDate.isEqual(dateDateFrom);
	}

	public boolean isToEndOfStaff() {
		return toEndOfStaff;
	}

	public String getAdditionalInfo1() {
		return additionalInfo1;
	}

	public String formatDateRange(DateTimeFormatter inputDateTimeFormatter) {
		// Gives "" when there is no start text, otherwise "(from - to)", with the first open-ended
		// resource text standing in for a missing end date.
		return getDateFrom() != null ? "(" + getDateDateFrom().toString(inputDateTimeFormatter) + " - " +
				(getDateDateTo() != null ? getDateDateTo().toString(inputDateTimeFormatter) :
						TallerioApplication.getAppResources().getString(R.string.toEndOfStaff)) + ")" : "";
	}

	public String getAdditionalInfo2() {
		return additionalInfo2;
	}

	/**
	 * The leaflet's title: its first additional info.
	 */
	public String getTitle() {
		return additionalInfo1;
	}

	/**
	 * The image host setting (R.string.static_images_host), ending in "/".
	 */
	static String staticImagesHost() {
		return TallerioApplication.getAppResources().getString(R.string.static_images_host);
	}
}
