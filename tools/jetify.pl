#!/usr/bin/perl
# Points class files built against the old Android support library at AndroidX (what Gradle's
# jetifier does for AARs that were never migrated): rewrites class names in each class file's
# constant pool. Only UTF-8 constants change; indexes stay, so nothing else in the file moves.
#   jetify.pl DIR...   (every .class below DIR is rewritten in place)
use strict;
use warnings;
use File::Find;

my %map = (
  'android/support/annotation/' => 'androidx/annotation/',
  'android/support/design/widget/AppBarLayout' => 'com/google/android/material/appbar/AppBarLayout',
  'android/support/design/widget/CoordinatorLayout' => 'androidx/coordinatorlayout/widget/CoordinatorLayout',
  'android/support/v4/content/ContextCompat' => 'androidx/core/content/ContextCompat',
  'android/support/v4/view/ViewPager' => 'androidx/viewpager/widget/ViewPager',
  'android/support/v4/view/' => 'androidx/core/view/',
  'android/support/v4/widget/NestedScrollView' => 'androidx/core/widget/NestedScrollView',
  'android/support/v7/widget/RecyclerView' => 'androidx/recyclerview/widget/RecyclerView',
);
my $re = join '|', map { quotemeta } sort { length($b) <=> length($a) } keys %map;

sub rewrite {
  my ($file) = @_;
  open(my $f, '<:raw', $file) or die "$file: $!"; local $/; my $b = <$f>; close $f;
  return unless index($b, 'android/support/') >= 0;
  my $out = substr($b, 0, 10);
  my $n = unpack('n', substr($b, 8, 2));
  my $p = 10;
  for (my $i = 1; $i < $n; $i++) {
    my $tag = ord(substr($b, $p, 1));
    if ($tag == 1) {
      my $len = unpack('n', substr($b, $p + 1, 2));
      my $s = substr($b, $p + 3, $len);
      $s =~ s/($re)/$map{$1}/g;
      $out .= chr(1) . pack('n', length($s)) . $s;
      $p += 3 + $len;
      next;
    }
    my $size = { 3 => 5, 4 => 5, 5 => 9, 6 => 9, 7 => 3, 8 => 3, 9 => 5, 10 => 5, 11 => 5, 12 => 5,
                 15 => 4, 16 => 3, 17 => 5, 18 => 5, 19 => 3, 20 => 3 }->{$tag} or die "$file: tag $tag";
    $out .= substr($b, $p, $size);
    $p += $size;
    $i++ if $tag == 5 || $tag == 6;
  }
  $out .= substr($b, $p);
  open(my $o, '>:raw', $file) or die "$file: $!"; print $o $out; close $o;
}

find({ wanted => sub { rewrite($_) if /\.class$/ }, no_chdir => 1 }, @ARGV);
