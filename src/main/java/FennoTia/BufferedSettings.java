package FennoTia;

class BufferedSettings extends SettingsBase {
	public BufferedSettings() {
		super();
		
		setStrength(toValue(112L));
		setSize(192);
	}
}
