/*
 * Lays out labels over a stub atlas whose ten digit regions are all cut from one blank texture,
 * then reads back widths, glyph x positions and wrapped lines.
 */
package com.nornetra.sokoban;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/** Issue 3: ShadowLabel lays glyphs by their own widths, FixedShadowLabel in fixed digit cells. */
public class LabelTest {

	@Test
	public void shadowLabelFollowsGlyphWidthsFixedLabelKeepsCells() {
		// Game.gdx runs before any Texture is built.
		Game.gdx(new java.io.File(System.getProperty("java.io.tmpdir")));
		Texture t = new Texture(new Pixmap(64, 16, Pixmap.Format.RGBA8888));
		TextureAtlas font = new TextureAtlas();
		// digits 20 wide, but "1" 8 wide: the fixed cell is the widest digit, 20
		for (int d = 0; d < 10; d++) font.addRegion("3" + d, t, 0, 0, d == 1 ? 8 : 20, 12);
		Group g = new Group();
		ShadowLabel plain = new ShadowLabel("101", font, g);
		FixedShadowLabel fixed = new FixedShadowLabel("101", font, g);
		assertEquals("glyphs stand on y 0", 0, fixed.actor[0].getY(), 0);
		plain.setX(100);
		fixed.setX(100);
		// Plain widths add up glyph by glyph: 8 + 20 + 8 = 36, at 100, 108 and 128. Fixed cells
		// are 20 each, 60 in all, and a glyph is centred in its cell, so '1' sits (20 - 8) / 2 = 6
		// in, giving 106, 120 and 146.
		assertEquals(36f, plain.getWidth(), 0);
		assertEquals(60f, fixed.getWidth(), 0);
		assertEquals("100 108 128", xs(plain));
		assertEquals("106 120 146", xs(fixed));

		plain.setScale(2, 2);
		fixed.setScale(2, 2);
		plain.kerf = fixed.kerf = 1;
		plain.setX(0);
		fixed.setX(0);
		// At scale 2 with kerf 1, the plain glyphs are 16, 40 and 16 wide with one unit between
		// them. That makes 74 in all, with glyphs at 0, 17 and 58.
		assertEquals(74f, plain.getWidth(), 0);
		assertEquals(122f, fixed.getWidth(), 0);
		assertEquals("0 17 58", xs(plain));
		assertEquals("16 51 98", xs(fixed));
	}

	/** Issue 17: blank lines, words wider than the label and eight full lines. */
	@Test
	public void multiLineLabelKeepsBlankLinesAndCutsLongWords() {
		Game.gdx(new java.io.File(System.getProperty("java.io.tmpdir")));
		Texture t = new Texture(new Pixmap(16, 16, Pixmap.Format.RGBA8888));
		TextureAtlas font = new TextureAtlas();
		for (int d = 0; d < 10; d++) font.addRegion("3" + d, t, 0, 0, 10, 12);
		font.addRegion("2E", t, 0, 0, 10, 12);
		Group g = new Group();
		// A blank line comes back as a single space, a 15-digit word is cut after nine glyphs, and
		// all eight lines are kept.
		assertEquals("1| |2", lines(new MultiShadowLabel("1||2", font, g, 100)));
		assertEquals("123456789|012345", lines(new MultiShadowLabel("123456789012345", font, g, 100)));
		assertEquals(8, new MultiShadowLabel("1|2|3|4|5|6|7|8", font, g, 100).getNumLines());
	}

	private static String lines(MultiShadowLabel m) {
		String[] text = Game.get(m, "text");
		String s = text[0];
		// Lines are joined with '|' up to the first empty slot in text.
		for (int l = 1; l < text.length && text[l] != null; l++) s += "|" + text[l];
		return s;
	}

	private static String xs(FixedShadowLabel l) {
		return (int) l.actor[0].getX() + " " + (int) l.actor[1].getX() + " " + (int) l.actor[2].getX();
	}
}
