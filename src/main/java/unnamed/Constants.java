/*
 * Parallel tables: two difficulty names, and six level codes matched by index to six title names.
 */
package unnamed;

public interface Constants {
	String difficultyNames[] = { "经典", "疯狂" };
	String levelCodes[] = { "1540", "1541", "1542", "1543", "1544", "1545"};
	String titleNames[] = { "初级坦克", "重装坦克", "特种坦克", "坦克杀手", "战争之王", "毁灭者" };
}
