/*
 * Holds Chinese display labels for game keys: start, select, A, B, X, Y, a key named 洋葱, the four
 * directions, the four diagonals, and turbo fire on and off. Each is a plain String constant;
 * nothing here links a label to a key code.
 */
package telvozo.tortedex.custom;

public class Describtion {
	public static final String Key_START = "游戏start键";
	public static final String Key_A = "游戏键A";
	public static final String Key_SELECT = "游戏select键";
	public static final String Key_YC = "洋葱键";
	public static final String Key_LEFT = "游戏方向左";
	public static final String Key_RIGHT = "游戏方向右";
	public static final String Key_UP = "游戏方向上";
	public static final String Key_DOWN = "游戏方向下";
	public static final String Key_B = "游戏键B";
	public static final String Key_X = "游戏键X";
	public static final String Key_Y = "游戏键Y";
	public static final String Key_LEFT_UP = "游戏左上方向";
	public static final String Key_LEFT_DOWN = "游戏左下方向";
	public static final String Key_RIGHT_UP = "游戏右上方向";
	public static final String Key_RIGHT_DOWN = "游戏右下方向";
	public static final String Key_ON = "游戏连发（ON）";
	public static final String Key_OFF = "游戏连发（OFF）";

}
