package unnamed;

class ColumnValue {
	public String value = "";
	public String kind = "";
	public String rawText = "";

	public ColumnValue(int idx, String kind, String text) {
		String[] values = TextUtil.splitByChar(text, '\u0001');
		rawText = text;
		this.kind = kind;
		if (idx < values.length)
			value = values[idx];
	}

	public String toString() {
		return rawText;
	}

	public boolean isLessOrEqual(ColumnValue cv) {
		if ("1".equals(this.kind)) {
			return isNumericLessOrEqual(this.value, cv.value);
		} else {
			return isTextLessOrEqual(this.value, cv.value);
		}
	}

	boolean isNumericLessOrEqual(String s1, String s2) {
		try {
			double v1 = Double.parseDouble(s1);
			double v2 = Double.parseDouble(s2);
			return v1 <= v2;
		} catch (Exception e) {
			return false;
		}
	}

	boolean isTextLessOrEqual(String s1, String s2) {
		try {
			if (s1 == null || s1.length() == 0) {
				return true;
			}
			if (s2 == null || s2.length() == 0) {
				return false;
			}

			for (int i = 0; i < s1.length(); i++) {
				char c1 = s1.charAt(i);
				char c2 = s2.charAt(i);

				if (c1 < c2) {
					return true;
				} else if (c1 > c2) {
					return false;
				}
			}

			// Equal, or s1 is a prefix of s2 (a longer s1 fails at charAt above).
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
