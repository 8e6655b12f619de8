/*
 * Maps between section indexes and flat list positions for a sectioned list. The constructor turns
 * per-section item counts into start offsets, and each lookup goes one way or the other over that
 * offset array.
 */
package com.huawei.phoneplus.ui.contact;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class ContactSectionIndexer implements SectionIndexer {
	private final String[] sections; // List of section names
	private final int[] sectionStartPositions; // Position of each section's
												// start
	private final int totalCount; // Total number of items in all sections

	public ContactSectionIndexer(String[] sections, int[] counts) {
		if ((sections == null) || (counts == null)) {
			throw new NullPointerException();
		}

		if (sections.length != counts.length) {
			throw new IllegalArgumentException(
					"The sections and counts arrays must have the same length");
		}

		this.sections = sections;
		sectionStartPositions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			// Null names become empty and other names are trimmed; both are written back into the
			// caller's array, which getSections returns as is.
			if (this.sections[i] == null) {
				this.sections[i] = "";
			} else {
				this.sections[i] = this.sections[i].trim();
			}
			// Example: counts {2,0,3} give starts {0,2,2} and a totalCount of 5.
			sectionStartPositions[i] = position;
			position += counts[i];
		}
		totalCount = position;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// An out-of-range index yields -1 instead of throwing.
		return (sectionIndex >= 0) && (sectionIndex < sections.length) ? sectionStartPositions[sectionIndex]
				: -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		int result = -1;
		if ((position >= 0) && (position < totalCount)) {
			result = Arrays.binarySearch(sectionStartPositions, position);
			if (result < 0) {
				// A miss returns -(insertion point)-1, so -result-2 is the section that starts
				// before the position. For starts {0,2,5}, position 3 gives -3, which becomes 1.
				result = -result - 2;
			}
		}
		return result;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

}
