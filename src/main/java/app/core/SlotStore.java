/*
 * Keeps one GameStats per slot, loaded lazily from RecordStorage's secondary record and written
 * back after changes. The stored text is each slot's toString joined with "|". Loading splits on
 * "|" and rebuilds each GameStats from its piece, falling back to a fresh one when a piece is
 * missing or fails to parse. Slot ids 1 to 4 map to array indexes 0 to 3, and any other id is
 * ignored.
 */
package app.core;

import app.profile.GameStats;

public class SlotStore {

	private static GameStats[] slots;

	private static synchronized void loadSlots() {
		if (slots == null) {

			slots = new GameStats[GameSettings.maxSlots];
			String recordText = RecordStorage.readSecondary();

			// With no stored record yet, fresh stats are written at once, so the next start finds
			// a record to parse.
			if (recordText == null) {

				for (int z = 0; z < slots.length; z++) {
					slots[z] = new GameStats();
				}

				saveSlots();
				return;
			}

			String[] splitRecs = TextUtils.splitString(recordText, "|");

			for (int z = 0; z < slots.length; z++) {
				try {
					// If the record has fewer pieces than there are slots, the out-of-range index
					// throws and is caught here, giving that slot fresh stats.
					slots[z] = new GameStats(splitRecs[z]);

				} catch (Exception ex) {
					slots[z] = new GameStats();
				}
			}

			splitRecs = null;
		}
	}

	public static GameStats getSlot(short slotId) {
		loadSlots();

		if (slotId == 1) {
			return slots[0];
		} else if (slotId == 2) {
			return slots[1];
		} else if (slotId == 3) {
			return slots[2];
		} else if (slotId == 4) {
			return slots[3];
		} else {
			return null;
		}
	}

	public static boolean useSlot(short slotId, int amount) {
		loadSlots();

		boolean ret = false;

		if (slotId == 1) {
			ret = slots[0].addResult(amount);

		} else if (slotId == 2) {
			ret = slots[1].addResult(amount);

		} else if (slotId == 3) {
			ret = slots[2].addResult(amount);

		} else if (slotId == 4) {
			ret = slots[3].addResult(amount);

		} else {
			ret = false;
		}

		// In practice mode the result still changes the in-memory stats, but nothing is saved, so
		// a restart reloads the last saved values.
		if (!GameSettings.practiceOn) {
			saveSlots();
		}

		return ret;
	}

	private static void saveSlots() {
		loadSlots();

		// Writes exactly indexes 0 to 3 in order, the same order in which loadSlots reads the
		// pieces back.
		RecordStorage.writeSecondary(slots[0].toString() + "|" + slots[1].toString() + "|" + slots[2].toString() + "|" + slots[3].toString());
	}

	public static void resetSlots() {
		loadSlots();

		for (int z = 0; z < slots.length; z++) {
			slots[z].reset();
		}

		saveSlots();
	}

}
