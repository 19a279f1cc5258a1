/*
 * Turns the gap between two times into a rough phrase or a matching string resource id, and
 * measures the gap to now in minutes for sorting. The phrase and resource methods use the same
 * cascade: minutes, then hours, days, weeks and months, each used only once the smaller unit is
 * past its last threshold. All gaps are taken as absolute values, so a time in the future reads
 * the same as one in the past.
 */
package com.fendeza.android.hc.notes.helper;

import com.fendeza.android.hc.notes.R;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Weeks;

public enum DurationConverter {
	INSTANCE;

	/**
	 * An item never updated has no time and counts as the farthest.
	 */
	public int getDistanceToToday(DateTime then) {
		// Minutes are absolute, so 30 minutes ahead and 30 minutes ago both give 30.
		return then == null ? Integer.MAX_VALUE : Math.abs(Minutes.minutesBetween(new DateTime(), then).getMinutes());
	}

	public String getMeaningOfTimeSince(DateTime then) {
		return getMeaningOfDuration(then, new DateTime());
	}

	/**
	 * At 59 minutes the hour count is still 0, which gives "an hour ago", as does 90 minutes (1
	 * hour); 30 hours gives 1 day and "yesterday"; 20 days gives 2 weeks and "this month"; 14
	 * months gives "a year ago".
	 */
	public String getMeaningOfDuration(DateTime then, DateTime now) {
		int minutes = Math.abs(Minutes.minutesBetween(now, then).getMinutes());
		if (minutes < 5) {
			return "just now";
		} else if (minutes < 29) {
			return "less than half an hour ago";
		} else if (minutes < 59) {
			return "less than an hour ago";
		} else {
			int hours = Math.abs(Hours.hoursBetween(now, then).getHours());
			if (hours < 2) {
				return "an hour ago";
			} else if (hours < 3) {
				return "two hours ago";
			} else if (hours < 12) {
				return "some hours ago";
			} else if (hours < 24) {
				return "today";
			} else {
				int days = Math.abs(Days.daysBetween(now, then).getDays());

				if (days < 2) {
					return "yesterday";
				} else if (days < 3) {
					return "two days ago";
				} else if (days < 7) {
					return "this week";
				} else if (days < 14) {
					return "last week";
				} else {
					int weeks = Math.abs(Weeks.weeksBetween(now, then).getWeeks());
					if (weeks < 4) {
						return "this month";
					} else {
						int months = Math.abs(Months.monthsBetween(now, then).getMonths());

						if (months < 2) {
							return "last month";
						} else if (months < 12) {
							return "months ago";
						} else if (months < 24) {
							return "a year ago";
						} else {
							return "years ago";
						}
					}
				}
			}
		}
	}

	public int getMeaningOfTimeSinceResource(DateTime then) {
		return getMeaningOfDurationResource(then, new DateTime());
	}

	/**
	 * Keeps the same thresholds and order as getMeaningOfDuration and returns resource ids for
	 * display text; a change to one cascade should be mirrored in the other.
	 */
	public int getMeaningOfDurationResource(DateTime then, DateTime now) {

		int minutes = Math.abs(Minutes.minutesBetween(now, then).getMinutes());
		if (minutes < 5) {
			return R.string.time_justnow;
		} else if (minutes < 29) {
			return R.string.time_lessthanhalfanhourago;
		} else if (minutes < 59) {
			return R.string.time_lessthananhourago;
		} else {
			int hours = Math.abs(Hours.hoursBetween(now, then).getHours());
			if (hours < 2) {
				return R.string.time_anhourago;
			} else if (hours < 3) {
				return R.string.time_twohoursago;
			} else if (hours < 12) {
				return R.string.time_somehoursago;
			} else if (hours < 24) {
				return R.string.time_today;
			} else {
				int days = Math.abs(Days.daysBetween(now, then).getDays());

				if (days < 2) {
					return R.string.time_yesterday;
				} else if (days < 3) {
					return R.string.time_twodaysago;
				} else if (days < 7) {
					return R.string.time_thisweeks;
				} else if (days < 14) {
					return R.string.time_lastweek;
				} else {
					int weeks = Math.abs(Weeks.weeksBetween(now, then).getWeeks());
					if (weeks < 4) {
						return R.string.time_thismonth;
					} else {
						int months = Math.abs(Months.monthsBetween(now, then).getMonths());

						if (months < 2) {
							return R.string.time_lastmonth;
						} else if (months < 12) {
							return R.string.time_monthsago;
						} else if (months < 24) {
							return R.string.time_anyearago;
						} else {
							return R.string.time_yearsago;
						}
					}
				}
			}
		}
	}

}
