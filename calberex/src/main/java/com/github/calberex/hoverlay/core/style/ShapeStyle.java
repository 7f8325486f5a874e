package com.github.calberex.hoverlay.core.style;

/**
 * Style immuable décrivant le rendu d'une primitive (couleur de ligne, épaisseur, remplissage,
 * y compris une éventuelle réplique "derrière l'occlusion" appelée {@code hidden}).
 *
 * @param argb          Couleur de ligne {@code 0xAARRGGBB}.
 * @param lineWidth     Épaisseur de ligne en pixels.
 * @param seeThrough    Si {@code true}, le dessin ignore le depth test.
 * @param fillArgb      Couleur de remplissage {@code 0xAARRGGBB} (ou {@code null} si aucun, uniquement sur les objets surfaciques).
 * @param hidden        Sous-style appliqué lorsque la primitive est occluse (ou {@code null} si aucune réplique cachée).
 *
 *                      Un sous-style {@code hidden} non-{@code null} est toujours normalisé avec {@code seeThrough = true} et sans réplique imbriquée.
 */
public record ShapeStyle(
    int      argb,
    float    lineWidth,
    boolean  seeThrough,
    Integer  fillArgb,
    ShapeStyle hidden
)
{
  /**
   * Normalise le sous-style caché : {@code seeThrough} forcé et aucune réplique imbriquée.
   */
  public ShapeStyle
  {
    // A non-null hidden style is rebuilt with seeThrough forced to true and its own hidden
    // dropped. The rebuild passes null, so it does not recurse, and a style never has more than
    // one level of hidden.
    if (hidden != null)
    {
      hidden = new ShapeStyle(hidden.argb, hidden.lineWidth, true, hidden.fillArgb, null);
    }
  }

  // ── Constructeurs pratiques ───────────────────────────────────────────────
  /**
   * Construit un style sans réplique cachée ({@code hidden} vaut {@code null}).
   */
  public ShapeStyle(int argb, float lineWidth, boolean seeThrough, Integer fillArgb)
  {
    this(argb, lineWidth, seeThrough, fillArgb, null);
  }

  /**
   * Construit un style sans remplissage ni réplique cachée.
   */
  public ShapeStyle(int argb, float lineWidth, boolean seeThrough)
  {
    this(argb, lineWidth, seeThrough, null, null);
  }

  /**
   * Style opaque par défaut, sans remplissage et sans réplique cachée.
   */
  public static ShapeStyle of(int argb)
  {
    return new ShapeStyle(argb, 1.0f, false, null, null);
  }

  /**
   * Style opaque avec épaisseur de ligne explicite.
   */
  public static ShapeStyle of(int argb, float lineWidth)
  {
    return new ShapeStyle(argb, lineWidth, false, null, null);
  }

  /**
   * Builder permettant de construire des styles avec remplissage ou réplique cachée explicites
   */
  public static Builder builder()
  {
    return new Builder();
  }

  // ── helpers fluents ──────────────────────────────────────────────────────
  public ShapeStyle withArgb(int argb)
  {
    return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
  }

  public ShapeStyle withLineWidth(float lineWidth)
  {
    // The existing hidden style is kept as it is, so its line width does not follow this change.
    return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
  }

  public ShapeStyle withSeeThrough(boolean seeThrough)
  {
    return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
  }

  public ShapeStyle withFill(Integer fillArgb)
  {
    // Passing null removes the fill.
    return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hidden);
  }

  /**
   * Applique un sous-style explicite comme réplique "derrière l'occlusion".
   * Le sous-style reçu est normalisé pour garantir {@code seeThrough = true}
   */
  public ShapeStyle withHidden(ShapeStyle hiddenStyle)
  {
    // Passing null removes the hidden style.
    return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hiddenStyle);
  }

  /**
   * Dérive automatiquement une réplique cachée à partir du style courant, via les
   * facteurs par défaut ({@link ShapeStyle#HIDDEN_COLOR_FACTOR} et {@link ShapeStyle#HIDDEN_ALPHA_FACTOR})
   */
  public ShapeStyle withHiddenAuto()
  {
    // The auto hidden style is built only from the line colour and width. It has no fill, even
    // when this style has one.
    return withHidden(hiddenAuto(this.argb, this.lineWidth));
  }

  // ── Helpers statiques (utilisables sans instance) ─────────────────────────
  /**
   * Construit un sous-style hidden auto --> couleur atténuée via les facteurs par défaut, {@code seeThrough = true}.
   */
  public static ShapeStyle hiddenAuto(int argb, float lineWidth)
  {
    return new ShapeStyle(
        deriveHiddenArgb(argb),
        lineWidth,
        true,   // seeThrough forcé
        null,

        null    // no nested hidden
    );
  }

  public static int deriveHiddenArgb(int argb)
  {
    // >> is an arithmetic shift, so an alpha of 0x80 or more extends the sign bit. The & 0xFF mask
    // keeps only the 8 bits of each component.
    int a     = (argb >> 24) & 0xFF;
    int r     = (argb >> 16) & 0xFF;
    int g     = (argb >>  8) & 0xFF;
    int b     =  argb        & 0xFF;

    // With the factors 0.3 and 0.8, an input of 0xFFFFFFFF gives alpha round(76.5) = 77 and each
    // colour round(204.0) = 204. The result is 0x4DCCCCCC.
    a = scale(a, HIDDEN_ALPHA_FACTOR);
    r = scale(r, HIDDEN_COLOR_FACTOR);
    g = scale(g, HIDDEN_COLOR_FACTOR);
    b = scale(b, HIDDEN_COLOR_FACTOR);

    // An alpha of 128 or more sets the sign bit, so the packed int is negative. That is still a
    // valid 0xAARRGGBB value.
    return (a << 24) | (r << 16) | (g << 8) | b;
  }

  private static int scale(int component, float factor)
  {
    // The clamp keeps each component within 0..255 even if a factor is above 1 or negative, so
    // packing never spills into a neighbouring byte.
    return Math.max(0, Math.min(255, Math.round(component * factor)));
  }

  /**
   * @return Indique si le style prévoit un remplissage.
   */
  public boolean hasFill() { return fillArgb != null; }
  /**
   * @return Indique si le style prévoit une réplique cachée.
   */
  public boolean hasHidden() { return this.hidden != null; }

  // ── Composantes (0 → 255) ──────────────────────────────────────────────
  public int r() { return (argb >> 16) & 0xFF; }
  public int g() { return (argb >>  8) & 0xFF; }
  public int b() {  return argb        & 0xFF; }
  public int a() { return (argb >> 24) & 0xFF; }

  /**
   * Composante rouge du remplissage (si présent, sinon 0).
   */
  public int fillR() { return hasFill() ? (fillArgb >> 16) & 0xFF : 0; }
  /**
   * Composante verte du remplissage (si présent, sinon 0).
   */
  public int fillG() { return hasFill() ? (fillArgb >> 8) & 0xFF : 0; }
  /**
   * Composante bleue du remplissage (si présent, sinon 0).
   */
  public int fillB() { return hasFill() ? fillArgb & 0xFF : 0; }
  /**
   * Composante alpha du remplissage (si présent, sinon 0).
   */
  public int fillA() { return hasFill() ? (fillArgb >> 24) & 0xFF : 0; }

  // ── Facteurs d'atténuation de la réplique cachée ───────────────────────
  public static final float HIDDEN_COLOR_FACTOR  = 0.80f;                  // −20% color
  public static final float HIDDEN_ALPHA_FACTOR  = 0.3f;

  // ── Builder ────────────────────────────────────────────────────────────
  public static final class Builder
  {
    /**
     * By default the line is opaque white, 1 px wide, depth-tested, with no fill and no hidden
     * style.
     */
    private int argb = 0xFFFFFFFF;
    private float lineWidth = 1.0f;
    private boolean seeThrough = false;
    private Integer fillArgb = null;
    private ShapeStyle hidden = null;
    /**
     * hidden(...), hiddenAuto() and noHidden() reset each other, so the last of them called
     * decides the hidden style.
     */
    private boolean hiddenAuto = false;

    public Builder line(int argb) { this.argb = argb; return this; }
    public Builder line(int argb, float lineWidth) { this.argb = argb; this.lineWidth = lineWidth; return this; }
    public Builder fill(int argb) { this.fillArgb = argb; return this; }
    public Builder seeThrough(boolean seeThrough) { this.seeThrough = seeThrough; return this; }

    /**
     * Moyen explicite d'attacher un sous-style hidden
     */
    public Builder hidden(ShapeStyle hiddenStyle) { this.hidden = hiddenStyle; this.hiddenAuto = false; return this; }

    /**
     * Raccourci hidden uni-couleur (seeThrough = vrai)
     */
    public Builder hidden(int argb) { return hidden(new ShapeStyle(argb, lineWidth, true, null, null)); }

    /**
     * Raccourci hidden avec ligne de largeur différente
     */
    public Builder hidden(int argb, float lineWidth) { return hidden(new ShapeStyle(argb, lineWidth, true, null, null)); }

    /**
     * Le style final sera dérivé automatiquement via {@link ShapeStyle#hiddenAuto(int, float)}.
     */
    public Builder hiddenAuto() { this.hidden = null; this.hiddenAuto = true; return this; }

    /**
     * Supprime la réplique cachée configurée.
     */
    public Builder noHidden() { this.hidden = null; this.hiddenAuto = false; return this; }

    public ShapeStyle build()
    {
      // The auto hidden style is derived here from the final line colour and width, so later
      // line() calls still count. hidden(int) instead captures the lineWidth in effect when it is
      // called.
      ShapeStyle hiddenFinal = hiddenAuto ? ShapeStyle.hiddenAuto(argb, lineWidth) : hidden;
      return new ShapeStyle(argb, lineWidth, seeThrough, fillArgb, hiddenFinal);
    }
  }
}
