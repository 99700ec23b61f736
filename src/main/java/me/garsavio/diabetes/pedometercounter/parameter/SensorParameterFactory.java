/*
 * Chooses the SensorParameter preset for this device by looking up its manufacturer and model in a
 * table of "type@key" strings.
 */
package me.garsavio.diabetes.pedometercounter.parameter;

import android.os.Build;

public class SensorParameterFactory {
	public static final String[] manufacturerTable = {
		"0@TBD",
		"1@TBD",
		"2@MeizuM353",
		"3@samsungSCH-N719",
		"4@TBD",
	};

	public static SensorParameter create() {
		char type = '0';
		String key = Build.MANUFACTURER + Build.MODEL;
		// The first entry whose text ends with the key wins, and its first character is the type;
		// no match keeps '0', which gives DullestParameter.
		for (String info : manufacturerTable) {
            if (info.endsWith(key)) {
            	type = info.charAt(0);
            	break;
            }
		}
		SensorParameter parameter = null;
		switch(type) {
		case '0':
			parameter = new DullestParameter();
			break;
		case '1':
			parameter = new DullerParameter();
			break;
		case '2':
			parameter = new SmartestParameter();
			break;
		case '3':
			parameter = new SmarterParameter();
			break;
		case '4':
		default:
			parameter = new SmartestParameter();
			break;
		}
		return parameter;
	}
}
