/*
 * Scrolls a text view back and forth: each tick while the target runs, scrollStep flips sign once
 * textX leaves the minValue to maxValue range, then textX moves one step; tick returns the
 * target's isDone result.
 */
package unnamed;

class Oscillator implements Task {

	private final int minValue, maxValue;
	private final TextView target;

	Oscillator(final TextView target, final int minValue, final int maxValue) {
		this.target = target;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean tick() {
		if (target.isRunning()) {
			if (target.textX < minValue || target.textX > maxValue) {
				target.scrollStep *= -1;
			}
			target.textX += target.scrollStep;
			target.scrollOnce();
		}
		return target.isDone();

	}

}
