package net.telsarel.kombucha;
public class EditBrewActivity extends android.app.Activity {}
