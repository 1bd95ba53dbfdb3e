/*
 * Settings whose constructor sets strength to 112 and size to 192.
 */
package FennoTia;

class TripleDesSettings extends SettingsBase {
	public TripleDesSettings() {
		super();
		
		setStrength(toValue(112L));
		setSize(192);
	}
}
